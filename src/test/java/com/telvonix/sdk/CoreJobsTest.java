/*
 * Drives the engine-facing excode calls against a launched host activity, then checks the SDK
 * singleton's state, the plugin registry and the local device utilities. Each test starts from
 * Host.launch(). Tests that read consent-gated values call onUserProtocol(true) first, because the
 * expected values differ before and after consent.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.module.TPFPush;
import com.telvonix.sdk.unity.TPFUnityContext;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.MyApplication;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

/** The core's jobs, from the engine's calls (excode, the game activity) to what reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * A fresh excode for each test, since JUnit builds a new instance of the class for every test
     * method.
     */
    private final excode engine = new excode();

    @Test
    public void appStartReachesTheSdkAndBuildsTheConfiguredPlugins() throws Exception {
        Activity game = Host.launch();
        assertTrue(game instanceof TPFUnityContext);
        assertTrue(TPFSdk.getInstance().getApplication() instanceof MyApplication);
        assertEquals(game, TPFSdk.getInstance().getContext());
        // tpf_plugins maps a plugin type, held as a string key, to a class name. The loop requires
        // the registry to hold an object of exactly that class for each type, so a subclass or a
        // non-numeric key fails the test.
        JSONObject plugins = TPFSdk.getInstance().getTpfConfig().getJson("tpf_plugins");
        for (Iterator<String> it = plugins.keys(); it.hasNext(); ) {
            String type = it.next();
            assertEquals(plugins.getString(type),
                    FacadeRegistry.getInstance().getFacade(Integer.parseInt(type)).getClass().getName());
        }
    }

    @Test
    public void userProtocolIsStoredAndAgreeListenersFire() {
        Host.launch();
        // A one-element array acts as a counter that the anonymous listener can change.
        final int[] agreed = {0};
        TPFSdk.getInstance().setAgreeProtocolListener(new TPFDefaultAgreeProtocolListener() {
            @Override
            public void onAgree() {
                agreed[0]++;
            }
        });
        // Declining must leave the flag false and fire nothing. Only the later agree raises the
        // count, and to exactly 1.
        engine.onUserProtocol(false);
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
        assertEquals(0, agreed[0]);
        engine.onUserProtocol(true);
        assertTrue(TPFSdk.getInstance().isAgreeProtocol());
        assertEquals(1, agreed[0]);
    }

    @Test
    public void idsComeFromTheConfigAndTheDevice() {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        TPFSdkInfo config = TPFSdk.getInstance().getTpfConfig();
        assertEquals(config.getString("tpf_channel_id"), engine.getChannelId());
        assertEquals(engine.getChannelId(), game.getChannelID());
        assertEquals(config.getString("tpf_game_channel_id"), engine.getGameChannelId());
        assertEquals("", engine.getIMSI());
        assertEquals(config.getString("tpf_sub_channel_id"), game.getSubChannelID());
        // No device id is read before consent; after it, a stable one.
        assertEquals("0", engine.getDeviceId());
        engine.onUserProtocol(true);
        // After consent, the id must be longer than one character and identical across both engine
        // reads and the activity's readDeviceIdentify.
        String deviceId = engine.getDeviceId();
        assertTrue(deviceId.length() > 1);
        assertEquals(deviceId, engine.getDeviceId());
        assertEquals(deviceId, game.readDeviceIdentify());
    }

    @Test
    public void localUtilitiesVibrateCopyAndDescribeThePhone() {
        Activity game = Host.launch();
        engine.StartVibrator(game, 150);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator records the duration it was last given, so the 150 passed in must
        // come back as 150.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        engine.CopyString(game, "code-42");
        assertEquals("code-42", engine.getCopy(game));
        // A second read gives "", so the first read must empty what was copied.
        assertEquals("", engine.getCopy(game));
        // Release, model and brand, joined by "&" in that order.
        assertEquals(Build.VERSION.RELEASE + "&" + Build.MODEL + "&" + Build.BRAND, engine.GetPhoneInfo());
    }

    @Test
    public void modulesWithoutAPluginAnswerTheirDefaults() {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        // With no plugin configured for these modules, both calls must answer false.
        assertFalse(TPFPush.getInstance().startPush());
        assertFalse(game.launchMiniProgram("gh_1", "pages/index"));
    }
}
