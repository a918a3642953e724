/*
 * Exercises the ad, one-key login, HYKB login and OAID plugins through excode and the host
 * activity. It reads what reached the engine from UnityPlayer.MESSAGES, where index 1 of each
 * entry is the callback method and index 2 its JSON payload. Tests note the list's size before
 * acting and scan only later entries, because the list still holds messages from earlier tests. UI
 * steps find a view by text or class under a window's decor view and click it, with Host.settle
 * between steps and longer settles after login clicks.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.m3839.sdk.login.HykbLogin;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.telvonix.sdk.aliyunlogin.config.BaseUIConfig;
import com.telvonix.sdk.module.TPFAuth;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.unity.TPFUnityContext;
import com.telvonix.sdk.util.TPFDevice;
import com.unity3d.player.UnityPlayer;
import com.velrilio.sdk.banner.WMBannerView;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.server.DataApi;
import stub.server.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The outside-SDK plugins' jobs (ads, one-key and HYKB login, OAID), from the engine's calls to what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class OutsideSdkJobsTest {
    private final excode engine = new excode();
    /**
     * Launched in start(); the banner and splash views are searched for under its content view.
     */
    private Activity game;

    @Before
    public void start() {
        // Runs before every test: starts the stub game server, launches the host, records the ad
        // choice, gives consent and then clears any leftover login state.
        GameServer.start();
        game = Host.launch();
        // the player's ad choice, made before consent, counts when the ad platform starts (adsLoadShowAndCloseAfterConsent)
        engine.setAdPersonalized(1);
        engine.onUserProtocol(true);
        // the SDK's singletons outlive a test: end a login an earlier test left open, sign out of HYKB
        OfficialSDK.getInstance().loginResult(7, "reset", null);
        OfficialSDK.getInstance().setLoginActivity(null);
        HykbLogin.logout(game);
    }

    @Test
    public void adsLoadShowAndCloseAfterConsent() throws Exception {
        // This assertion reads the log line written when the ad platform started during start(),
        // under the tag named here.
        assertTrue("started non-personalized", ShadowLog.getLogsForTag("WindMill").stream()
                .anyMatch(log -> log.msg.equals("personalized false")));
        // Messages before this index belong to earlier work and are ignored by adResults.
        int from = UnityPlayer.MESSAGES.size();
        engine.loadAd(5, "{\"AdId\":\"reward-1\",\"CpExtra\":\"cp5\"}");
        Host.settle();
        engine.showAd(5, "{\"AdId\":\"reward-1\",\"CpExtra\":\"cp5\"}");
        Host.settle();
        // Showing opens a dialog, and the ad is closed by clicking the view with the text "关闭" in
        // it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        List<JSONObject> reward = adResults(from, "reward-1");
        // Type 5 must produce exactly these five codes in this order. The fifth result carries
        // back the CpExtra given at load. The third result's AdContent is itself a JSON string
        // whose ecpm is "0".
        assertEquals(Arrays.asList(10030, 10031, 10033, 10034, 10035), codes(reward));
        assertEquals("cp5", reward.get(4).getString("CpExtra"));
        assertEquals("0", new JSONObject(reward.get(2).getString("AdContent")).getString("ecpm"));

        engine.loadAd(3, "{\"AdId\":\"inter-1\"}");
        Host.settle();
        engine.showAd(3, "{\"AdId\":\"inter-1\"}");
        Host.settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        // Type 3 yields only the first two codes and the last code of the type 5 sequence, without
        // 10033 and 10034.
        assertEquals(Arrays.asList(10030, 10031, 10035), codes(adResults(from, "inter-1")));

        // The banner goes into the game's view at the given place and size.
        String banner = "{\"AdId\":\"banner-1\",\"PosX\":30,\"PosY\":40,\"Width\":300,\"Height\":50}";
        engine.loadAd(2, banner);
        Host.settle();
        engine.showAd(2, banner);
        Host.settle();
        // a second show of the same banner shows it again in place
        engine.showAd(2, banner);
        Host.settle();
        // The banner is found by class anywhere under the content view. Its parent is the
        // container that carries the margins and the visibility.
        WMBannerView bannerView = find(game.findViewById(android.R.id.content), WMBannerView.class);
        ViewGroup bannerContainer = (ViewGroup) bannerView.getParent();
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        // PosX and PosY become the container's left and top margins, 30 and 40. Width and Height,
        // 300 and 50, size the banner view itself.
        assertEquals(30, ((FrameLayout.LayoutParams) bannerContainer.getLayoutParams()).leftMargin);
        assertEquals(40, ((FrameLayout.LayoutParams) bannerContainer.getLayoutParams()).topMargin);
        assertEquals(300, bannerView.getLayoutParams().width);
        assertEquals(50, bannerView.getLayoutParams().height);
        engine.closeAd(2, banner);
        Host.settle();
        assertEquals(View.GONE, bannerContainer.getVisibility());
        // The two showAd calls put 10031 twice in the banner's list.
        assertEquals(Arrays.asList(10030, 10031, 10031, 10035), codes(adResults(from, "banner-1")));

        // The splash shows over the game until skipped.
        engine.loadAd(1, "{\"AdId\":\"splash-1\"}");
        Host.settle();
        // Type 1 appears once it loads, with no showAd call. The skip view's grandparent is the
        // container whose visibility is checked.
        View skip = find(game.findViewById(android.R.id.content), "跳过");
        ViewGroup splashContainer = (ViewGroup) skip.getParent().getParent();
        assertEquals(View.VISIBLE, splashContainer.getVisibility());
        skip.performClick();
        Host.settle();
        assertEquals(View.GONE, splashContainer.getVisibility());
        assertEquals(Arrays.asList(10030, 10031, 10035), codes(adResults(from, "splash-1")));
    }

    @Test
    public void unknownAdTypeAndShowBeforeLoadFail() throws Exception {
        int from = UnityPlayer.MESSAGES.size();
        engine.loadAd(4, "{\"AdId\":\"odd-1\"}");
        engine.showAd(5, "{\"AdId\":\"never-loaded\"}");
        Host.settle();
        List<JSONObject> odd = adResults(from, "odd-1");
        assertEquals(Arrays.asList(10037), codes(odd));
        assertEquals("not support adType", odd.get(0).getString("AdResult"));
        List<JSONObject> unloaded = adResults(from, "never-loaded");
        assertEquals(Arrays.asList(10037), codes(unloaded));
        assertEquals("ad not ready", unloaded.get(0).getString("AdResult"));
    }

    @Test
    public void oaidReachesTheEngineAndTheEvents() throws Exception {
        int from = UnityPlayer.MESSAGES.size();
        ((TPFUnityContext) game).getOAID();
        // After a 1000 ms settle, the value is taken from the last OnCommonResult whose event is
        // CommonEventKey_Oaid.
        Host.settle(1000);
        String oaid = null;
        for (String[] m : UnityPlayer.MESSAGES.subList(from, UnityPlayer.MESSAGES.size())) {
            JSONObject json = new JSONObject(m[2]);
            if ("OnCommonResult".equals(m[1]) && "CommonEventKey_Oaid".equals(json.optString("event"))) {
                oaid = json.getJSONObject("params").getString("oaid");
            }
        }
        assertNotNull(oaid);
        assertFalse(oaid.isEmpty());
        // The same value must be held by TPFEventAgent and TPFDevice, and it must appear in the
        // context of at least one event the data host received.
        assertEquals(oaid, TPFEventAgent.getOAID());
        assertEquals(oaid, TPFDevice.getOAID());
        boolean carried = false;
        for (JSONObject event : DataApi.events()) {
            JSONObject context = event.optJSONObject("context");
            carried |= context != null && oaid.equals(context.optString("oaid"));
        }
        assertTrue(carried);
    }

    @Test
    public void oneKeyLoginIsTheFirstChoiceAndLogsInByFastLogin() throws Exception {
        int from = UnityPlayer.MESSAGES.size();
        engine.login();
        Host.settle();
        // Login opens the one-key dialog first. The view with text "手机一键登录" must lead to
        // OnLoginResult code 4, with the SIM's number as the account.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机一键登录");
        Host.settle(2000);
        JSONObject login = last(from, "OnLoginResult");
        assertEquals(4, login.getInt("code"));
        assertEquals("13800138000", login.getJSONObject("params").getJSONObject("Extra").getString("Account"));
    }

    @Test
    public void oneKeyCancelOrFailureFallsBackToTheLoginScreen() {
        engine.login();
        Host.settle();
        // Closing the one-key dialog falls back to LoginActivity. That screen is then closed with
        // iv_close so that the second login starts again from the dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        Host.settle(1000);
        Activity afterCancel = Host.top();
        assertTrue(afterCancel instanceof LoginActivity);
        afterCancel.findViewById(R.id.iv_close).performClick();
        Host.settle();
        engine.login();
        Host.settle();
        // Backing out of the dialog must also end on a LoginActivity, and on a new one rather than
        // the instance closed earlier.
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.settle(1000);
        assertTrue(Host.top() instanceof LoginActivity);
        assertNotSame(afterCancel, Host.top());
    }

    @Test
    public void theOneKeyPageLeavesTheGameTheOrientationItAskedFor() {
        // The page is built and configured directly, with no login call. After onResume, the
        // game's requested orientation must be SCREEN_ORIENTATION_UNSPECIFIED.
        BaseUIConfig page = BaseUIConfig.init(game, PhoneNumberAuthHelper.getInstance(game, null));
        page.configAuthPage();
        page.onResume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
    }

    @Test
    public void hykbLoginFromTheOtherLoginScreenBindsAPhoneAndLogsIn() throws Exception {
        int from = UnityPlayer.MESSAGES.size();
        Dialog hykb = openHykbLogin();
        ((EditText) find(hykb.getWindow().getDecorView(), EditText.class)).setText("hykb-player-1");
        click(hykb.getWindow().getDecorView(), "登录");
        Host.settle(2000);
        // A HYKB user no account has yet must bind a phone (1459): the one-key page binds the SIM's number.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机绑定登录");
        Host.settle(2000);
        JSONObject login = last(from, "OnLoginResult");
        assertEquals(4, login.getInt("code"));
        assertEquals("13800138000", login.getJSONObject("params").getJSONObject("Extra").getString("Account"));

        final String[] auth = new String[1];
        // Once logged in, auth for ACCOUNT_HYKB must hand its callback a JSON string whose UserId
        // and Token equal those of the HykbLogin user.
        TPFAuth.getInstance().auth(game, TPFAuth.ACCOUNT_HYKB, msg -> auth[0] = msg);
        Host.settle();
        JSONObject user = new JSONObject(auth[0]);
        assertEquals(HykbLogin.getUser().getUserId(), user.getString("UserId"));
        assertEquals(HykbLogin.getUser().getAccessToken(), user.getString("Token"));
    }

    @Test
    public void hykbCancelShowsATip() {
        Dialog hykb = openHykbLogin();
        click(hykb.getWindow().getDecorView(), "取消");
        // The cancel click must leave exactly this text as the latest toast.
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
    }

    /** Login, away from the one-key page to the phone login, other login, HYKB: the HYKB sign-in page. */
    private Dialog openHykbLogin() {
        engine.login();
        Host.settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        Host.settle(1000);
        Activity login = Host.top();
        // From LoginActivity, phone-number login is opened first, and the private-protocol box is
        // ticked before the other-login button is pressed.
        login.findViewById(R.id.tv_phone_number_login).performClick();
        Host.settle();
        login.findViewById(R.id.private_protocol_cb).performClick();
        login.findViewById(R.id.btn_other_login).performClick();
        Host.settle(1000);
        GridView grid = Host.top().findViewById(R.id.gv_other_login);
        // populateItems makes the grid build its item views, so getChildAt(0) returns the first
        // entry instead of null.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.settle(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** The last message of that method to the engine since from. */
    private static JSONObject last(int from, String method) throws Exception {
        // Each later match overwrites found, so the latest message for the method wins. The assert
        // fails the test, naming the method, instead of returning null.
        JSONObject found = null;
        for (String[] m : UnityPlayer.MESSAGES.subList(from, UnityPlayer.MESSAGES.size())) {
            if (method.equals(m[1])) {
                found = new JSONObject(m[2]);
            }
        }
        assertNotNull("no " + method, found);
        return found;
    }

    /** The extra of every OnAdResult for that ad since from, with its code added. */
    private static List<JSONObject> adResults(int from, String adId) throws Exception {
        List<JSONObject> results = new ArrayList<>();
        for (String[] m : UnityPlayer.MESSAGES.subList(from, UnityPlayer.MESSAGES.size())) {
            JSONObject json = new JSONObject(m[2]);
            if ("OnAdResult".equals(m[1]) && adId.equals(json.getJSONObject("extra").optString("AdId"))) {
                // The extra object is changed in place to carry the outer message's code, so
                // codes() and the field assertions read the same object.
                results.add(json.getJSONObject("extra").put("code", json.getInt("code")));
            }
        }
        return results;
    }

    private static List<Integer> codes(List<JSONObject> results) {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject r : results) {
            codes.add(r.optInt("code"));
        }
        return codes;
    }

    static void click(View root, String text) {
        // Fails with the missing text instead of a NullPointerException, and settles after every
        // click.
        View view = find(root, text);
        assertNotNull("no view " + text, view);
        view.performClick();
        Host.settle();
    }

    /** The first view showing that text (or of that class) in the tree. */
    static <T> T find(View root, Object textOrClass) {
        // Depth-first, parent before children, first match in child order. A class matches
        // subclasses through isInstance. Text matches only a TextView, buttons included, whose
        // whole text equals it. Null means nothing in the tree matched.
        if (textOrClass instanceof Class ? ((Class<?>) textOrClass).isInstance(root)
                : root instanceof TextView && textOrClass.equals(((TextView) root).getText().toString())) {
            @SuppressWarnings("unchecked") T found = (T) root;
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), textOrClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
