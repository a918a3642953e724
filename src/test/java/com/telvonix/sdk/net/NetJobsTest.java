package com.telvonix.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultLoginWrap;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.net.pay.TPFSinglePay;
import com.telvonix.sdk.util.EncryptUtils;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.PayApi;
import stub.server.ProxyApi;

/** Single pay and channel auth against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
    private final excode engine = new excode();
    private final int seen = UnityPlayer.MESSAGES.size();

    /** The login wrap plugin as the registry builds it; records what channel auth hands it. */
    public static class RecordingWrap extends TPFDefaultLoginWrap {
        static volatile String response;
        static volatile int loginType;

        public RecordingWrap(Activity activity) {
            super(activity);
        }

        @Override
        public void onChannelAuthSuccess(TPFSdkInfo info, int type, String json) {
            loginType = type;
            response = json;
        }

        @Override
        public boolean isSupportMethod(String method) {
            return true;
        }
    }

    @Test
    public void singlePayOrderIsCreatedPaidQueriedListedAndConfirmed() throws Exception {
        Host.launch();
        engine.onUserProtocol(true);
        TPFLogin.getInstance().setUserId("u-pay");
        TPFSinglePay pay = TPFSinglePay.getInstance();
        pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"ProductDesc\":\"60 gems\",\"Amount\":\"600\","
                + "\"CpExtra\":\"cp1\"}");
        JSONObject pre = result("CommonEventKey_PrePay");
        assertEquals(47, pre.getInt("code"));
        String orderId = pre.getJSONObject("params").getJSONObject("Extra").getString("OrderId");
        assertEquals("u-pay", PayApi.order(orderId).getString("account"));

        PayApi.markPaid(orderId);
        pay.queryOrder(info("OrderId", orderId));
        JSONObject query = result("CommonEventKey_QueryOrder");
        assertEquals(49, query.getInt("code"));
        assertEquals("1", query.getJSONObject("params").getJSONObject("Extra").getString("Status"));
        assertEquals("gem60", query.getJSONObject("params").getJSONObject("Extra").getString("ProductId"));

        TPFSdkInfo list = info("Time", "1");
        list.put("UserId", "u-pay");
        pay.queryOrderList(list);
        JSONObject listed = result("CommonEventKey_QueryOrderList");
        assertEquals(49, listed.getInt("code"));
        JSONArray orders = listed.getJSONObject("params").getJSONArray("Extra");
        assertEquals(orderId, orders.getJSONObject(orders.length() - 1).getString("OrderId"));

        pay.confirmOrder(info("OrderId", orderId));
        JSONObject confirmed = result("CommonEventKey_ConfirmOrder");
        assertEquals(51, confirmed.getInt("code"));
        assertEquals(orderId, confirmed.getJSONObject("params").getJSONObject("Extra").getString("OrderId"));
    }

    @Test
    public void unpaidOrdersStayUnpaidAndMissingParametersAreRefused() throws Exception {
        Host.launch();
        TPFSinglePay pay = TPFSinglePay.getInstance();
        pay.prePay("{\"ProductName\":\"Gems\",\"ProductId\":\"gem60\",\"Amount\":\"600\"}");
        assertEquals(-4, result("CommonEventKey_PrePay").getInt("code"));
        pay.queryOrder(new TPFSdkInfo());
        assertEquals(-4, result("CommonEventKey_QueryOrder").getInt("code"));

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
    }

    @Test
    public void channelAuthAfterALoginReachesTheLoginWrapWithTheServersAnswer() throws Exception {
        TPFSdk.getInstance().getTpfConfig().getJson("tpf_plugins").put("50", RecordingWrap.class.getName());
        Host.launch();
        engine.onUserProtocol(true);
        JSONObject login = officialLogin("guest" + System.currentTimeMillis() % 1000000);
        RecordingWrap.response = null;
        TPFLogin.getInstance().channelAuth(new TPFSdkInfo(login), -1);
        JSONObject serverData = serverData(awaitWrap());
        assertEquals(-1, RecordingWrap.loginType);
        assertEquals(login.getString("id"), serverData.getString("id"));
        assertEquals(ProxyApi.account(login.getString("id")).getBearerToken(), serverData.getString("bearerToken"));
        assertEquals(login.getString("tokenL"), new JSONObject(serverData.getString("extension")).getString("tokenL"));

        // the login wrap keeps id and token; the real-name query then answers from the login (a tourist: unverified)
        TPFLogin.getInstance().setUserId(serverData.getString("id"));
        TPFLogin.getInstance().setToken(serverData.getString("token"));
        TPFLogin.getInstance().checkRealName(info("CpExtra", "cp9"));
        JSONObject realName = result("CommonEventKey_QueryAntiAddiction");
        assertEquals(10226, realName.getInt("code"));
        assertEquals("cp9", realName.getJSONObject("params").getString("CpExtra"));

        // a login the official server never issued is refused
        login.put("tokenL", "forged");
        RecordingWrap.response = null;
        TPFLogin.getInstance().channelAuth(new TPFSdkInfo(login), -1);
        JSONObject refused = new JSONObject(new JSONObject(awaitWrap()).getString("msgContent"));
        assertEquals(15003, refused.getJSONObject("meta").getInt("errCode"));
    }

    private static TPFSdkInfo info(String key, String value) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put(key, value);
        return info;
    }

    private JSONObject result(String event) throws Exception {
        return resultAfter(seen, event);
    }

    /** The last OnCommonResult for the event after the mark; runs the main looper (and its clock) until it comes. */
    private static JSONObject resultAfter(int mark, String event) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            for (int i = UnityPlayer.MESSAGES.size() - 1; i >= mark; i--) {
                String[] m = UnityPlayer.MESSAGES.get(i);
                JSONObject json = new JSONObject(m[2]);
                if ("OnCommonResult".equals(m[1]) && event.equals(json.optString("event"))) {
                    return json;
                }
            }
            Host.settle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        throw new AssertionError("no " + event + " result");
    }

    private static String awaitWrap() {
        long end = System.currentTimeMillis() + 5000;
        while (RecordingWrap.response == null && System.currentTimeMillis() < end) {
            Host.settle(20);
        }
        assertNotNull(RecordingWrap.response);
        return RecordingWrap.response;
    }

    private static JSONObject serverData(String response) throws Exception {
        JSONObject answer = new JSONObject(response);
        assertEquals(0, answer.getInt("code"));
        JSONObject content = new JSONObject(answer.getString("msgContent"));
        assertEquals(0, content.getJSONObject("meta").getInt("errCode"));
        return content.getJSONObject("data").getJSONObject("serverData");
    }

    /** A tourist account registered and logged in on the official server stand-in; its login data. */
    private static JSONObject officialLogin(String account) throws Exception {
        String areaId = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_area_id");
        String key = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_area_key");
        official("/official/register/tourist", new JSONObject().put("areaId", areaId).put("account", account)
                .put("phone", "test").put("imei", "i1")
                .put("sign", EncryptUtils.encryptMD5ToString("areaId=" + areaId + "account=" + account + key)));
        JSONObject login = official("/official/authentication/login", new JSONObject().put("areaId", areaId)
                .put("account", account).put("accountType", "0").put("password", " ").put("type", "0")
                .put("imei", "i1").put("deviceInfo", "{}")
                .put("sign", EncryptUtils.encryptMD5ToString("areaId=" + areaId + "account=" + account
                        + "password= " + key)));
        return login.getJSONObject("data");
    }

    private static JSONObject official(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(TPFSdk.getInstance().getProxyHost() + "/httpForward" + path)
                .header("appId", TPFSdk.getInstance().getAppIDEx())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
