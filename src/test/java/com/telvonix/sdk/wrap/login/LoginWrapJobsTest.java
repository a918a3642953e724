/*
 * Exercises the login wrap end to end. Accounts added through OfficialApi sign in on the official
 * login screens, ProxyApi.ChannelAccount changes their ban and deletion state between
 * engine.login() calls, and the tests follow the tips activities and the OnLoginResult or
 * OnCommonResult messages that result. await reads UnityPlayer.MESSAGES in order through the
 * shared seen index, so each message is consumed once. start sets seen after consent is granted,
 * so earlier messages never match. awaitTop and await poll in 20 ms settle steps for up to five
 * seconds, so a result that needs several rounds still counts. The remaining tests call the wrap's
 * Utils and TipsUtils directly: highlight ranges, error-code mapping and shipped texts.
 */
package com.telvonix.sdk.wrap.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.web.GameWebActivity;
import com.telvonix.sdk.wrap.R;
import com.telvonix.sdk.wrap.login.bean.AccountBanInfo;
import com.telvonix.sdk.wrap.login.ui.CloseAccountProtocolActivity;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.GameServer;
import stub.server.OfficialApi;
import stub.server.ProxyApi;

/** The login wrap's jobs: channel-auth results routed to the game and the tips, and closing the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginWrapJobsTest {
    /**
     * One day in milliseconds; ban and deletion deadlines are set one or three days ahead so they
     * are still in force during the test.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final excode engine = new excode();
    /**
     * Index into UnityPlayer.MESSAGES of the first message await has not yet examined.
     */
    private int seen;

    @Before
    public void start() {
        GameServer.start();
        Host.launch();
        // Consent is granted before any login so no protocol dialog gets in the way.
        engine.onUserProtocol(true);
        seen = UnityPlayer.MESSAGES.size();
    }

    @Test
    public void channelAuthResultsReachTheGameOrTheBanFrozenAndCalmTips() throws Exception {
        // success: the game's login result; each engine.login() after it signs in again with the saved token
        String id = login("wrapuser1");
        // Code 4 is the success result; the ChannelAccount for the returned id then changes that
        // account's state for the later logins.
        assertEquals(4, await("OnLoginResult").getInt("code"));
        ProxyApi.ChannelAccount account = ProxyApi.account(id);

        // banned (illegal): ban tips with the appeal button, which opens the appeal page and leaves the tips open
        account.ban(1, "cheating", System.currentTimeMillis() + DAY);
        // With the ban a day ahead, this login opens ban tips whose text includes the reason
        // "cheating".
        engine.login();
        Activity tips = awaitTop(TipsActivity.class);
        assertEquals(LocaleUtils.localized("login_wrap_account_banned"), text(tips, R.id.tv_title));
        assertTrue(text(tips, R.id.tv_tips).contains("cheating"));
        // The negative button opens GameWebActivity at the AccountAppeal_Link url followed by ?id=
        // and the account id, while the tips stay open underneath.
        assertEquals(LocaleUtils.localized("login_wrap_go_to_appeal"), text(tips, R.id.btn_negative));
        tips.findViewById(R.id.btn_negative).performClick();
        Host.settle();
        assertFalse(tips.isFinishing());
        assertTrue(Host.top() instanceof GameWebActivity);
        assertTrue(Host.top().getIntent().getStringExtra("url")
                .startsWith(TPFSdk.getInstance().getTpfSdkConfigParam("AccountAppeal_Link") + "?id=" + id));
        // Only the positive button closes the tips, and the login then reaches the game as code 5;
        // unban clears the account for the next case.
        tips.findViewById(R.id.btn_positive).performClick();
        assertEquals(5, await("OnLoginResult").getInt("code"));
        account.unban();

        // frozen period: confirm only, then the failed login reaches the game
        account.setDeleteStatus(3, System.currentTimeMillis() + DAY);
        // Delete status 3 gives tips with the negative button gone; confirming sends code 5.
        engine.login();
        tips = awaitTop(TipsActivity.class);
        assertEquals(View.GONE, tips.findViewById(R.id.btn_negative).getVisibility());
        tips.findViewById(R.id.btn_positive).performClick();
        assertEquals(5, await("OnLoginResult").getInt("code"));

        // calm period: "revoke application" -> confirm -> the stand-in revokes, then the login goes on
        account.setDeleteStatus(2, System.currentTimeMillis() + 3 * DAY);
        // Delete status 2 with a deadline three days ahead gives calm-period tips whose negative
        // button revokes the application.
        engine.login();
        tips = awaitTop(TipsActivity.class);
        assertEquals(LocaleUtils.localized("login_wrap_revoke_apply"), text(tips, R.id.btn_negative));
        tips.findViewById(R.id.btn_negative).performClick();
        // A second TipsActivity holds the revoke confirmation; confirming it yields code 4 and
        // sets the delete status to 1.
        Activity confirm = awaitTop(TipsActivity.class);
        assertEquals(LocaleUtils.localized("login_wrap_confirm_revoke_close_account_tips"), text(confirm, R.id.tv_tips));
        confirm.findViewById(R.id.btn_positive).performClick();
        assertEquals(4, await("OnLoginResult").getInt("code"));
        assertEquals(1, account.getDeleteStatus());
    }

    @Test
    public void closeAccountNeedsALoginCancelKeepsItAndConfirmStartsTheCalmPeriod() throws Exception {
        // After logout, closeAccount only shows the login-first toast.
        engine.logout();
        Host.settle();
        engine.closeAccount("cp1");
        Host.settle();
        assertEquals(LocaleUtils.localized("login_wrap_login_first"), ShadowToast.getTextOfLatestToast());

        ProxyApi.ChannelAccount account = ProxyApi.account(login("wrapuser2"));
        // Consumes the login result so the next await finds the close-account result instead.
        await("OnLoginResult");

        engine.closeAccount("cp1");
        Activity page = awaitTop(CloseAccountProtocolActivity.class);
        // Cancelling the protocol page reports CommonEventKey_Close_Account with code -1 and
        // leaves the delete status at 0.
        page.findViewById(R.id.btn_negative).performClick();
        JSONObject cancelled = await("OnCommonResult");
        assertEquals("CommonEventKey_Close_Account", cancelled.getString("event"));
        assertEquals(-1, cancelled.getInt("code"));
        assertEquals(0, account.getDeleteStatus());

        engine.closeAccount("cp1");
        page = awaitTop(CloseAccountProtocolActivity.class);
        // Confirming leads through a confirm tips page to a done tips page whose text holds the
        // deletion time formatted by time2String, with the status now 2.
        page.findViewById(R.id.btn_positive).performClick();
        Activity confirm = awaitTop(TipsActivity.class);
        assertEquals(LocaleUtils.localized("login_wrap_confirm_close_account_tips"), text(confirm, R.id.tv_tips));
        confirm.findViewById(R.id.btn_positive).performClick();
        Activity done = awaitTop(TipsActivity.class);
        assertEquals(2, account.getDeleteStatus());
        assertTrue(text(done, R.id.tv_tips).contains(Utils.time2String(account.getDeleteTimeMillis())));
        done.findViewById(R.id.btn_positive).performClick();
        // The final result has code 0, logout true, and returns the CpExtra given to closeAccount.
        JSONObject closed = await("OnCommonResult");
        assertEquals("CommonEventKey_Close_Account", closed.getString("event"));
        assertEquals(0, closed.getInt("code"));
        assertTrue(closed.getJSONObject("params").getBoolean("logout"));
        assertEquals("cp1", closed.getJSONObject("params").getString("CpExtra"));
    }

    @Test
    public void tipsHighlightOnlyARangeInsideTheTextAndNeverThrow() {
        // A null listener lets the tips open without a callback.
        TipsActivity.setListener(null);
        // On the ten-character "0123456789", negative bounds, a start of 11 past the end, the
        // empty 4,4, the reversed 5,2 and an end of 99 must all give no highlight and no
        // exception; only 2,6 gives one span from 2 to 6.
        int[][] ranges = {{-1, -1}, {-1, 4}, {3, -1}, {11, -1}, {4, 4}, {5, 2}, {2, 99}, {2, 6}};
        for (int[] range : ranges) {
            TipsActivity.start(Host.top(), "t", "0123456789", range[0], range[1],
                    R.color.login_wrap_tip_text_color_red, "ok", "");
            Host.settle();
            Activity tips = Host.top();
            Spanned text = (Spanned) ((TextView) tips.findViewById(R.id.tv_tips)).getText();
            ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
            if (range[0] == 2 && range[1] == 6) {
                assertEquals(1, spans.length);
                assertEquals(2, text.getSpanStart(spans[0]));
                assertEquals(6, text.getSpanEnd(spans[0]));
            } else {
                assertEquals(range[0] + "," + range[1], 0, spans.length);
            }
            // Each tips page is closed before the next opens so Host.top() reads the new one.
            tips.findViewById(R.id.btn_positive).performClick();
        }
    }

    @Test
    public void tempBanHighlightsTheUnfreezeTimeOfTheShippedWording() {
        AccountBanInfo ban = new AccountBanInfo();
        // For a temporary ban ending a day ahead, the shipped wording must get exactly one red
        // span, and it must cover the end time as formatted by time2String.
        ban.setBanEndTime(System.currentTimeMillis() + DAY);
        TipsActivity.setListener(null);
        TipsUtils.banAccountTemp(Host.top(), ban, true);
        Host.settle();
        Spanned text = (Spanned) ((TextView) Host.top().findViewById(R.id.tv_tips)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Utils.time2String(ban.getBanEndTime()),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void loginServerCodesMapToSdkCodes() {
        // Server code to SDK code pairs: 15000 to 15003 map one to one, 15010 starts at 30004,
        // 15110 maps to 30011 with no 30010, and 15016, 15102 and 0 fall back to 5.
        int[][] map = {{15000, 30000}, {15001, 30001}, {15002, 30002}, {15003, 30003}, {15010, 30004},
                {15011, 30005}, {15012, 30006}, {15013, 30007}, {15100, 30008}, {15101, 30009}, {15110, 30011},
                {15120, 30012}, {15016, 5}, {15102, 5}, {0, 5}};
        for (int[] m : map) {
            assertEquals(String.valueOf(m[0]), m[1], Utils.convertErrCode(m[0]));
        }
    }

    @Test
    public void aPassedAuthWithoutATokenReachesTheGameAsAFailedLogin() throws Exception {
        // A response with code 0 and errCode 0 whose serverData has an id but no token.
        JSONObject serverData = new JSONObject().put("id", "10001");
        JSONObject content = new JSONObject().put("meta", new JSONObject().put("errCode", 0).put("errMsg", "success"))
                .put("data", new JSONObject().put("serverData", serverData));
        String response = new JSONObject().put("code", 0).put("msgContent", content.toString()).toString();
        // Even though auth passed, the missing token makes the game's login result code 5, with
        // ErrorCode "5" in its params.
        LoginWrapSdk.INSTANCE.onChannelAuthSuccess(new TPFSdkInfo(), -1, response);
        JSONObject login = await("OnLoginResult");
        assertEquals(5, login.getInt("code"));
        assertEquals("5", login.getJSONObject("params").getString("ErrorCode"));
    }

    @Test
    public void everyWrapTextIsShippedInTheDefaultLanguage() {
        String[] keys = {"login_wrap_prompt", "login_wrap_confirm", "login_wrap_cancel", "login_wrap_account_banned",
                "login_wrap_account_banned_illegal", "login_wrap_account_banned_temp", "login_wrap_account_banned_special",
                "login_wrap_account_banned_initiative", "login_wrap_account_banned_safe", "login_wrap_go_to_appeal",
                "login_wrap_contact_customer_service", "login_wrap_frozen_cannot_login", "login_wrap_calm_period_tips",
                "login_wrap_continue_game", "login_wrap_revoke_apply", "login_wrap_confirm_close_account_tips",
                "login_wrap_apply_close_account_success_v2", "login_wrap_confirm_revoke_close_account_tips",
                "login_wrap_login_first", "login_wrap_withdraw_success", "login_wrap_date_format",
                "direct_delete_success_tips", "login_wrap_close_account_title", "login_wrap_close_account_apply"};
        for (String key : keys) {
            assertFalse(key, LocaleUtils.localized(key).isEmpty());
        }
        // The texts above are read in the default language, which getGameLanguage reports as
        // zh-cn.
        assertEquals("zh-cn", LocaleUtils.getGameLanguage());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity awaitTop(Class<? extends Activity> cls) {
        // The activity on top at entry cannot match, so when a second tips page opens over the
        // first, only the new one is returned.
        Activity before = Host.top();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Host.settle(20);
            Activity top = Host.top();
            if (cls.isInstance(top) && top != before && !top.isFinishing()) {
                return top;
            }
        }
        // After five seconds without a match, the failure names the activity that is on top.
        throw new AssertionError("no new " + cls.getSimpleName() + ", top is " + Host.top());
    }

    /** The next engine message of this method after the last one awaited. */
    private JSONObject await(String method) throws Exception {
        // Every message scanned moves seen forward, matching or not, so messages for other methods
        // that are skipped here are never read again.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Host.settle(20);
            while (seen < UnityPlayer.MESSAGES.size()) {
                String[] m = UnityPlayer.MESSAGES.get(seen++);
                if (method.equals(m[1])) {
                    return new JSONObject(m[2]);
                }
            }
        }
        throw new AssertionError("no " + method);
    }

    /** A new account signed in with its password on the login screen engine.login() opens; returns its id. */
    private String login(String account) {
        // The account is created with password pass1234 before engine.login() opens the screens.
        String id = OfficialApi.addAccount(account, "pass1234", null);
        engine.login();
        Host.settle();
        // The dialog from engine.login() has a view with this exact text, and clicking it leads to
        // LoginActivity.
        assertTrue(Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他登录方式").performClick());
        Activity screen = awaitTop(LoginActivity.class);
        // Fragment "2" holds the account-login button, and fragment "1" is the form it switches
        // to.
        assertTrue(screen.getFragmentManager().findFragmentByTag("2").getView()
                .findViewById(com.telvonix.sdk.official.R.id.btn_account_login).performClick());
        Host.settle();
        View page = screen.getFragmentManager().findFragmentByTag("1").getView();
        ((CheckBox) page.findViewById(com.telvonix.sdk.official.R.id.cb2)).setChecked(true);
        ((EditText) page.findViewById(com.telvonix.sdk.official.R.id.et_sp)).setText(account);
        ((EditText) page.findViewById(com.telvonix.sdk.official.R.id.et_password)).setText("pass1234");
        // cb2 is ticked and the account and password filled before btn_login is clicked; the login
        // result is left for the caller to await.
        assertTrue(page.findViewById(com.telvonix.sdk.official.R.id.btn_login).performClick());
        return id;
    }

}
