/*
 * Drives TPFSinglePay and TPFLogin.channelAuth through the launched host and checks the JSON each
 * request posts to the game as an engine message. Every reply arrives asynchronously, so a helper
 * scans UnityPlayer.MESSAGES from the newest entry back to a start index for the wanted method and
 * event. Between scans it runs the main looper, and it gives up after eight seconds. The start
 * index is the list size when the test instance was built, or a later mark, so a reply to an
 * earlier request cannot answer a later one. PayApi is used to read orders back, to mark them paid
 * and to make the pay host fail.
 */
package com.telvonix.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.net.pay.TPFSinglePay;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.server.PayApi;

/** Single pay and channel auth against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
    /**
     * Created per test, since JUnit builds a new instance for each test method.
     */
    private final excode engine = new excode();
    /**
     * Message count at construction, before this test's calls; result() searches only messages
     * from here on.
     */
    private final int seen = UnityPlayer.MESSAGES.size();

    @Test
    public void singlePayOrderIsCreatedPaidQueriedListedAndConfirmed() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        // The order created next records this id as its account, which is checked right after the
        // prePay.
        TPFLogin.getInstance().setUserId("u-pay");
        TPFSinglePay pay = TPFSinglePay.getInstance();
        // ProductName, ProductId, ProductDesc, Amount and CpExtra are all given; the next test
        // shows that a prePay without ProductDesc is answered with -4.
        pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"ProductDesc\":\"60 gems\",\"Amount\":\"600\","
                + "\"CpExtra\":\"cp1\"}");
        JSONObject pre = result("CommonEventKey_PrePay");
        assertEquals(47, pre.getInt("code"));
        // The order id reaches the game under params.Extra.OrderId and keys every later call in
        // this test.
        String orderId = pre.getJSONObject("params").getJSONObject("Extra").getString("OrderId");
        assertEquals("u-pay", PayApi.order(orderId).getString("account"));

        // Marks the order paid on the server side, so the query reports Status "1"; an order never
        // marked reports "0".
        PayApi.markPaid(orderId);
        pay.queryOrder(info("OrderId", orderId));
        JSONObject query = result("CommonEventKey_QueryOrder");
        assertEquals(49, query.getInt("code"));
        assertEquals("1", query.getJSONObject("params").getJSONObject("Extra").getString("Status"));
        assertEquals("gem60", query.getJSONObject("params").getJSONObject("Extra").getString("ProductId"));

        // Time "1" and UserId select the list, and the new order is expected as the array's last
        // element.
        TPFSdkInfo list = info("Time", "1");
        list.put("UserId", "u-pay");
        pay.queryOrderList(list);
        JSONObject listed = result("CommonEventKey_QueryOrderList");
        assertEquals(49, listed.getInt("code"));
        JSONArray orders = listed.getJSONObject("params").getJSONArray("Extra");
        assertEquals(orderId, orders.getJSONObject(orders.length() - 1).getString("OrderId"));

        // Confirming a paid order answers 51, while the unpaid order in the next test answers 52.
        pay.confirmOrder(info("OrderId", orderId));
        JSONObject confirmed = result("CommonEventKey_ConfirmOrder");
        assertEquals(51, confirmed.getInt("code"));
        assertEquals(orderId, confirmed.getJSONObject("params").getJSONObject("Extra").getString("OrderId"));
    }

    @Test
    public void unpaidOrdersStayUnpaidAndMissingParametersAreRefused() throws Exception {
        Host.launch();
        TPFSinglePay pay = TPFSinglePay.getInstance();
        // ProductDesc is left out; both this and a query with no OrderId are refused with -4.
        pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"Amount\":\"600\"}");
        assertEquals(-4, result("CommonEventKey_PrePay").getInt("code"));
        pay.queryOrder(new TPFSdkInfo());
        assertEquals(-4, result("CommonEventKey_QueryOrder").getInt("code"));

        // Later lookups start at mark: without it, the -4 PrePay answer above would match at once
        // if the new reply had not yet arrived.
        int mark = UnityPlayer.MESSAGES.size();
        pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"ProductDesc\":\"60 gems\",\"Amount\":\"600\"}");
        String orderId = resultAfter(mark, "CommonEventKey_PrePay").getJSONObject("params").getJSONObject("Extra")
                .getString("OrderId");
        pay.queryOrder(info("OrderId", orderId));
        JSONObject query = resultAfter(mark, "CommonEventKey_QueryOrder");
        assertEquals(49, query.getInt("code"));
        assertEquals("0", query.getJSONObject("params").getJSONObject("Extra").getString("Status"));
        pay.confirmOrder(info("OrderId", orderId));
        assertEquals(52, resultAfter(mark, "CommonEventKey_ConfirmOrder").getInt("code"));

        // a pay host that answers an error page, not JSON: each request still fails to the game
        PayApi.setDown(true);
        try {
            // A fresh mark, because the successful replies from before the host went down would
            // otherwise satisfy these lookups.
            int down = UnityPlayer.MESSAGES.size();
            pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"ProductDesc\":\"60 gems\",\"Amount\":\"600\"}");
            assertEquals(48, resultAfter(down, "CommonEventKey_PrePay").getInt("code"));
            pay.queryOrder(info("OrderId", orderId));
            assertEquals(50, resultAfter(down, "CommonEventKey_QueryOrder").getInt("code"));
            TPFSdkInfo list = info("Time", "1");
            list.put("UserId", "u-pay");
            pay.queryOrderList(list);
            assertEquals(50, resultAfter(down, "CommonEventKey_QueryOrderList").getInt("code"));
            pay.confirmOrder(info("OrderId", orderId));
            assertEquals(52, resultAfter(down, "CommonEventKey_ConfirmOrder").getInt("code"));
        } finally {
            // Restored in finally, so a failed assertion still leaves the pay host up for later
            // tests.
            PayApi.setDown(false);
        }
    }

    @Test
    public void channelAuthOfALoginTheServerNeverIssuedReachesTheGameAsAFailedLogin() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        // The id, account and tokenL values were never issued by the server.
        JSONObject login = new JSONObject().put("id", "nobody").put("account", "nobody").put("tokenL", "expired");
        TPFLogin.getInstance().channelAuth(new TPFSdkInfo(login), -1);
        // A null event matches any OnLoginResult, since login results are matched by method alone.
        JSONObject failed = messageAfter(seen, "OnLoginResult", null);
        assertEquals(5, failed.getInt("code"));
        assertEquals("15003", failed.getJSONObject("params").getString("SdkErrCode"));
        assertEquals("30003", failed.getJSONObject("params").getString("ErrorCode"));
    }

    /**
     * Builds a one-entry TPFSdkInfo for the pay calls that take a single parameter.
     */
    private static TPFSdkInfo info(String key, String value) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put(key, value);
        return info;
    }

    private JSONObject result(String event) throws Exception {
        return resultAfter(seen, event);
    }

    private static JSONObject resultAfter(int mark, String event) throws Exception {
        return messageAfter(mark, "OnCommonResult", event);
    }

    /** The last engine message of the method (and event) after the mark; runs the main looper until it comes. */
    private static JSONObject messageAfter(int mark, String method, String event) throws Exception {
        // The eight seconds are wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Newest first, so the latest matching message wins; index 1 holds the method name and
            // index 2 the JSON text.
            for (int i = UnityPlayer.MESSAGES.size() - 1; i >= mark; i--) {
                String[] m = UnityPlayer.MESSAGES.get(i);
                JSONObject json = new JSONObject(m[2]);
                if (method.equals(m[1]) && (event == null || event.equals(json.optString("event")))) {
                    return json;
                }
            }
            // Settling the host and then idling the main looper by 250 ms lets posted callbacks
            // and delayed replies run before the next scan.
            Host.settle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        throw new AssertionError("no " + method + " " + event);
    }
}
