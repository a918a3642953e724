/*
 * Drives the privacy protocol the way the engine does, through excode calls, then checks the
 * dialogs shown, the consent flag held by TPFSdk, the events ProxyApi records and the
 * OnCommonResult messages in UnityPlayer.MESSAGES. Each test starts GameServer at privacy version
 * 5 before launching the host. Event and result counts are read before an action and compared
 * after it, so entries already in those lists do not matter. Dialogs are read through
 * ShadowDialog's latest dialog, so each check sees whatever dialog opened last.
 */
package com.telvonix.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.util.LocaleUtils;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.GameServer;
import stub.server.ProxyApi;

/** The privacy protocol's jobs, from the engine's calls to the dialogs, the stand-in and what reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolJobsTest {
    /**
     * The entry points the engine would call, one instance per test.
     */
    private final excode engine = new excode();
    /**
     * Kept so the revoke test can check that the game activity is finishing.
     */
    private Activity game;

    @Before
    public void start() {
        GameServer.start();
        // Version 5 is what the first agree records; raising it to 6 later is what brings the
        // update dialog back.
        ProxyApi.setPrivacyVersion(5);
        game = Host.launch();
    }

    /**
     * Fails unless a dialog has been shown and is still showing, then returns it.
     */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Counts reported privacy events with this eventId; callers compare before and after an action
     * instead of using absolute totals.
     */
    private static int events(int eventId) {
        int n = 0;
        for (JSONObject event : ProxyApi.privacyEvents()) {
            if (event.optInt("eventId") == eventId) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts OnCommonResult messages whose JSON names the auto-show protocol event with code 0;
     * m[1] is read as the method and m[2] as its JSON payload.
     */
    private static int protocolResults() throws Exception {
        int n = 0;
        for (String[] m : UnityPlayer.MESSAGES) {
            if ("OnCommonResult".equals(m[1])) {
                JSONObject json = new JSONObject(m[2]);
                if ("CommonEventKey_Auto_Show_Private_Protocol".equals(json.getString("event"))
                        && json.getInt("code") == 0) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void agreeIsStoredReportedAndAnsweredThenSameVersionPassesAndNewerAsksAgain() throws Exception {
        // A one-element array lets the anonymous listener bump a count that the test reads
        // afterwards.
        final int[] agreed = {0};
        TPFSdk.getInstance().setAgreeProtocolListener(new TPFDefaultAgreeProtocolListener() {
            @Override
            public void onAgree() {
                agreed[0]++;
            }
        });
        // Baselines taken before the dialog opens; the agree click must raise each by exactly one.
        int agreeEvents = events(10001);
        int results = protocolResults();

        engine.showPrivateProtocol();
        Host.settle(1000);
        Dialog dialog = shown();
        assertEquals(LocaleUtils.localized("protocol_title"), text(dialog, R.id.title));
        assertFalse(text(dialog, R.id.title).isEmpty());
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        // The protocol text must carry exactly three clickable spans.
        assertEquals(3, content.getSpans(0, content.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.agree_btn).performClick();
        Host.settle(1000);
        assertFalse(dialog.isShowing());
        // One agree sets consent, reports one 10001 event, sends one code-0 result and calls
        // onAgree once.
        assertTrue(TPFSdk.getInstance().isAgreeProtocol());
        assertEquals(agreeEvents + 1, events(10001));
        assertEquals(results + 1, protocolResults());
        assertEquals(1, agreed[0]);

        // Same version: no dialog, the result at once.
        engine.showPrivateProtocol();
        Host.settle(1000);
        // The latest dialog is still the agreed one, so no new dialog opened, yet a second result
        // was still sent.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(results + 2, protocolResults());

        // A newer version: consent is withdrawn until the update dialog is agreed.
        ProxyApi.setPrivacyVersion(6);
        // Consent already reads false while the update dialog is open, before any button is
        // pressed.
        engine.showPrivateProtocol();
        Host.settle(1000);
        Dialog update = shown();
        assertEquals(LocaleUtils.localized("update_protocol_title"), text(update, R.id.title));
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
    }

    @Test
    public void disagreeAsksToConfirmAndConsiderMoreReopensTheProtocol() {
        engine.showPrivateProtocol();
        Host.settle(1000);
        // Disagree opens a confirm dialog instead of ending the flow; its cancel_revoke_btn
        // carries the consider-more text.
        shown().findViewById(R.id.disagree_btn).performClick();
        Dialog confirm = shown();
        assertEquals(LocaleUtils.localized("disagree_protocol_title"), text(confirm, R.id.title));
        assertEquals(LocaleUtils.localized("disagree_consider_more"), text(confirm, R.id.cancel_revoke_btn));

        // That button reopens the protocol dialog, and consent stays false throughout.
        confirm.findViewById(R.id.cancel_revoke_btn).performClick();
        Host.settle();
        Dialog again = shown();
        assertEquals(LocaleUtils.localized("protocol_title"), text(again, R.id.title));
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
    }

    @Test
    public void revokeClearsConsentClosesTheGameAndReports() {
        // Consent is granted directly so there is something to revoke; the 10003 baseline is taken
        // afterwards so only the revoke is counted.
        engine.onUserProtocol(true);
        int revokeEvents = events(10003);

        engine.revokePrivateProtocol();
        Host.settle();
        Dialog revoke = shown();
        assertEquals(LocaleUtils.localized("revoke_protocol_title"), text(revoke, R.id.title));
        // Revoking takes two dialogs; only the confirm dialog's button clears consent, finishes
        // the game activity and reports one 10003 event.
        revoke.findViewById(R.id.revoke_btn).performClick();
        Dialog confirm = shown();
        assertEquals(LocaleUtils.localized("confirm_revoke_protocol_title"), text(confirm, R.id.title));

        confirm.findViewById(R.id.confirm_revoke_btn).performClick();
        Host.settle(1000);
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
        assertTrue(game.isFinishing());
        assertEquals(revokeEvents + 1, events(10003));
    }

    @Test
    public void protocolContentOpensInABrowserOrInTheAppWhenNoneResolves() {
        // With no browser registered, type 2 opens PrivateContentActivity in the app with a url
        // built from the Official_Protocol config value, type=private_policy and an orientation
        // value.
        engine.showPrivateProtocolContent(2);
        Host.settle();
        Activity page = Host.top();
        assertTrue(page instanceof PrivateContentActivity);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol")
                + "?type=private_policy&orientation="));
        assertEquals(LocaleUtils.localized("protocol_back"),
                ((TextView) page.findViewById(R.id.tv_back)).getText().toString());

        // The back button finishes the in-app page.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        // with a browser installed, the page opens there
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // An activity with a browsable http VIEW filter lets a view intent resolve, so type 1 then
        // starts a VIEW intent with type=user_protocol in place of the in-app page.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, filter);
        engine.showPrivateProtocolContent(1);
        // The application shadow records started activities without running them, so the intent
        // can be inspected directly.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().contains("?type=user_protocol&orientation="));
    }

    @Test
    public void everyProtocolTextIsShippedAndTheLinksAppearInTheContents() {
        List<String> keys = java.util.Arrays.asList("protocol_title", "protocol_content", "protocol_confirm_text",
                "agree_protocol", "disagree_protocol", "update_protocol_title", "update_protocol_content",
                "revoke_protocol_title", "revoke_protocol_content", "close_protocol", "revoke_protocol",
                "confirm_revoke_protocol_title", "revoke_protocol_tips", "confirm_revoke_protocol",
                "cancel_revoke_protocol", "disagree_protocol_title", "disagree_protocol_tips", "disagree_exit_game",
                "disagree_consider_more", "protocol_back");
        // Any key whose localized text is empty fails with that key as the message.
        for (String key : keys) {
            assertFalse(key, LocaleUtils.localized(key).isEmpty());
        }
        // Each of the three contents must contain each of the three link labels, nine checks in
        // all, with the failing pair named in the message.
        for (String content : new String[]{"protocol_content", "update_protocol_content", "disagree_protocol_tips"}) {
            for (String link : new String[]{"user_protocol", "private_policy", "child_protect"}) {
                assertTrue(content + " / " + link,
                        LocaleUtils.localized(content).contains(LocaleUtils.localized(link)));
            }
        }
    }
}
