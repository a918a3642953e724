/*
 * Sends game events through excode and SDK results through TPFSdk, then polls the stub data host
 * until the expected events arrive. Every test gives consent first. The local EventStore holds
 * events the host has not accepted. Tests read it through stored() to check that events stay
 * queued while the host fails and are gone once sent.
 */
package com.telvonix.sdk.event2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.event.EventStore;
import com.telvonix.sdk.module.TPFUser;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.DataApi;

/** Event reporting: the game's and the SDK's events, from the engine's calls to the data host. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    private final excode engine = new excode();
    /** Events the data host had before the test. */
    private final int seen = DataApi.events().size();

    @Test
    public void gameAndSdkEventsReachTheDataHostAndLeaveTheStore() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        // eventReport must return true for a well-formed event.
        assertTrue(engine.eventReport("{\"action\":\"tap\",\"event\":\"shop_open\",\"time\":1700000000,\"props\":{}}"));
        // A login result and a 10033 ad result are fed straight into TPFSdk to produce SDK events.
        TPFSdk.getInstance().onLoginResult(4, "success", new TPFSdkInfo());
        JSONObject adExtra = new JSONObject().put("AdType", "1").put("AdId", "ad-7").put("SdkErrCode", "0");
        TPFSdk.getInstance().onAdResult(10033, "complete", null, adExtra);

        waitFor("app_start", "login_track", "login", "ad");
        // The game event reaches analysisMessages, tagged with source "client".
        assertEquals("shop_open", DataApi.analysisMessages().get(0).getString("event"));
        assertEquals("client", DataApi.analysisMessages().get(0).getString("source"));
        JSONObject ad = find("ad");
        // The ad event's context carries the AdId, and its appId equals getAppIDEx.
        assertEquals("ad-7", ad.getJSONObject("context").getString("ad"));
        assertEquals(TPFSdk.getInstance().getAppIDEx(), ad.getString("appId"));
        // Once everything is delivered, the store must be empty.
        assertEquals(0, stored().length());
    }

    @Test
    public void roleInfoGoesToTheUserModuleAndIntoLaterEvents() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        boolean taken = engine.submitInfo("{\"ZoneId\":\"z7\",\"RoleId\":\"r1\",\"RoleName\":\"Ann\"}");
        // the official user plugin takes no role data, so the engine hears its "no"
        assertEquals(TPFUser.getInstance().isSupportMethod("submitExtraData"), taken);
        TPFSdk.getInstance().onLoginResult(4, "success", new TPFSdkInfo());
        waitFor("login");
        // The ZoneId submitted before login appears as serverId in the login event's context.
        assertEquals("z7", find("login").getJSONObject("context").getString("serverId"));
    }

    @Test
    public void eventsAreKeptWhileTheDataHostFailsAndSentByTheNextFlush() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        DataApi.setFailing(true);
        // While the host fails, the ad event must reach the store within 5 seconds and must not
        // reach the host.
        TPFSdk.getInstance().onAdResult(10036, "error", null, new JSONObject().put("AdId", "ad-kept")
                .put("SdkErrCode", "-1"));
        long end = System.currentTimeMillis() + 5000;
        while (!stored().toString().contains("ad-kept") && System.currentTimeMillis() < end) {
            Host.settle(50);
        }
        assertTrue(stored().toString().contains("ad-kept"));
        assertFalse(DataApi.events().toString().contains("ad-kept"));

        DataApi.setFailing(false);
        // a login ends with a heart, which flushes the store
        TPFSdk.getInstance().onLoginResult(4, "success", new TPFSdkInfo());
        end = System.currentTimeMillis() + 5000;
        while (stored().length() > 0 && System.currentTimeMillis() < end) {
            Host.settle(50);
        }
        assertEquals(0, stored().length());
        // The flushed data must contain the text "tpf_-1".
        assertTrue(DataApi.events().toString().contains("\"tpf_-1\""));
    }

    private static JSONArray stored() {
        // Reads the queued events, at most the 100 asked for, from the store's "array" entry.
        return (JSONArray) EventStore.getInstance().queryEvents(100).get("array");
    }

    private JSONObject find(String name) throws Exception {
        List<JSONObject> events = DataApi.events();
        // Scans newest first, down to the host's count taken when this test instance was built. It
        // returns this test's latest matching event, or null.
        for (int i = events.size() - 1; i >= seen; i--) {
            if (name.equals(events.get(i).getString("event"))) {
                return events.get(i);
            }
        }
        return null;
    }

    private void waitFor(String... names) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        boolean all = false;
        // Each round settles 50 ms and rechecks every name. After 5 seconds the loop stops, and
        // the asserts below name the missing event along with the host's full list.
        while (!all && System.currentTimeMillis() < end) {
            Host.settle(50);
            all = true;
            for (String name : names) {
                all &= find(name) != null;
            }
        }
        for (String name : names) {
            assertTrue(name + " not received: " + DataApi.events(), find(name) != null);
        }
    }
}
