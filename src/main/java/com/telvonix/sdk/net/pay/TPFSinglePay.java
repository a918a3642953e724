/*
 * Builds signed GET requests to the pay host to pre-order, query one order, list orders and
 * confirm an order, and sends them asynchronously on a shared OkHttp client. Each public method
 * first checks its required keys; if any is missing, it reports TPFCODE_PARAM_ERROR through the
 * SDK's common result and sends nothing. Every request adds a sign parameter that sign() computes
 * from a fixed parameter string plus the pt key, so the signed text must use the same values as
 * the query. Responses go to a callback for each request. PayResultHandler's retry handler may
 * also call queryOrder again by itself.
 */
package com.telvonix.sdk.net.pay;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单机支付相关接口请求管理类
 *
 */
@Deprecated
public class TPFSinglePay {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static TPFSinglePay instance;

    /**
     * Package-visible, so PrePayCallback can report results through owner.sdk.
     */
    final TPFSdk sdk = TPFSdk.getInstance();

    private final OkHttpClient httpClient = OkHttpUtil.getOkHttpClient();

    private final String payHost;

    /**
     * Read once at construction; sign() hashes it again on every call rather than storing the
     * hash.
     */
    private final String ptKey;

    private TPFSinglePay() {
        payHost = TPFUrl.Host.TPF_PAY;
        TPFLog.d("TPF_SinglePay", "payHost:" + payHost);
        ptKey = sdk.getTpfSdkConfigParam("tpf_pt_key");
    }

    public static TPFSinglePay getInstance() {
        if (instance == null) {
            synchronized (TPFSinglePay.class) {
                if (instance == null) {
                    instance = new TPFSinglePay();
                }
            }
        }
        return instance;
    }

    /**
     * 向服务器发起预下单请求
     *
     * @param params 下单请求的相关参数
     * @return 始终为true，参数校验错误通过回调通知
     */
    public boolean prePay(String params) {
        TPFSdkInfo reqInfo = new TPFSdkInfo(params);
        // PayMethod defaults to 0 when absent. It chooses the pay route after pre-pay and, on
        // official builds, the pk, pay and pf IDs.
        int payMethod = reqInfo.getInt("PayMethod", 0);
        Request.Builder builder = new Request.Builder();
        // fillPrePayParams sets the builder's URL only when it returns true, so the builder is
        // used only on that path.
        if (!fillPrePayParams(reqInfo, builder, payMethod)) {
            TPFSdkInfo errInfo = new TPFSdkInfo();
            sdk.onCommonResult(TPFCode.TPFCODE_PARAM_ERROR, "params error",
                    "CommonEventKey_PrePay", errInfo);
            return true;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so the order result reaches the
        // caller through the callback, not from this method.
        httpClient.newCall(builder.get().build()).enqueue(new PrePayCallback(this, reqInfo, payMethod));
        return true;
    }

    /**
     * 根据订单号向服务器查询订单信息
     *
     * @param reqInfo 包含OrderId的请求参数
     */
    public void queryOrder(TPFSdkInfo reqInfo) {
        if (!reqInfo.contains("OrderId")) {
            TPFSdkInfo errInfo = new TPFSdkInfo();
            sdk.onCommonResult(TPFCode.TPFCODE_PARAM_ERROR, "params error",
                    "CommonEventKey_QueryOrder", errInfo);
            return;
        }
        final String orderId = reqInfo.getString("OrderId");
        Request.Builder builder = new Request.Builder();
        // HttpUrl.parse returns null for a malformed payHost, and newBuilder would then throw a
        // NullPointerException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(payHost + "/query_order").newBuilder();
        urlBuilder.addEncodedQueryParameter("order_id", orderId);
        // The signed text is the raw order ID followed by "&"; for example, ID 123 signs
        // "order_id=123&" plus the hashed key.
        String sign = sign("order_id=" + orderId + "&");
        urlBuilder.addEncodedQueryParameter("sign", sign);
        Request request = builder.url(urlBuilder.build()).get().build();
        httpClient.newCall(request).enqueue(new QueryOrderCallback(this, orderId));
    }

    /**
     * 请求查询订单列表信息
     *
     * @param reqInfo 游戏查询订单列表的相关参数（Time、UserId，可选QueryStatus，默认为"1"）
     */
    public void queryOrderList(TPFSdkInfo reqInfo) {
        if (!(reqInfo.contains("Time") && reqInfo.contains("UserId"))) {
            TPFSdkInfo errInfo = new TPFSdkInfo();
            sdk.onCommonResult(TPFCode.TPFCODE_PARAM_ERROR, "params error",
                    "CommonEventKey_QueryOrderList", errInfo);
            return;
        }
        final String qdAccount = reqInfo.getString("UserId");
        String preHours = reqInfo.getString("Time");
        String queryStatus = reqInfo.getString("QueryStatus");
        // An empty or missing QueryStatus becomes "1" before it is both sent and signed, so the
        // two always match.
        if (TextUtils.isEmpty(queryStatus)) {
            queryStatus = "1";
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(payHost + "/query_order_list").newBuilder();
        urlBuilder.addEncodedQueryParameter("account", qdAccount);
        urlBuilder.addEncodedQueryParameter("app_id", sdk.getAppIDEx());
        urlBuilder.addEncodedQueryParameter("pre_hours", preHours);
        urlBuilder.addEncodedQueryParameter("query_status", queryStatus);
        // The signed order differs from the order in which parameters are added to the URL: here
        // app_id comes before account.
        String sign = sign("app_id=" + sdk.getAppIDEx() + "&account=" + qdAccount
                + "&pre_hours=" + preHours + "&query_status=" + queryStatus + "&");
        urlBuilder.addEncodedQueryParameter("sign", sign);
        Request request = builder.url(urlBuilder.build()).get().build();
        httpClient.newCall(request).enqueue(new QueryOrderListCallback(this));
    }

    /**
     * 根据订单号向服务器确认订单
     *
     * @param reqInfo 包含OrderId的请求参数
     */
    public void confirmOrder(TPFSdkInfo reqInfo) {
        if (!reqInfo.contains("OrderId")) {
            TPFSdkInfo errInfo = new TPFSdkInfo();
            sdk.onCommonResult(TPFCode.TPFCODE_PARAM_ERROR, "params error", "CommonEventKey_ConfirmOrder", errInfo);
            return;
        }
        final String orderId = reqInfo.getString("OrderId");
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(payHost + "/confirm_order").newBuilder();
        urlBuilder.addEncodedQueryParameter("order_id", orderId);
        String sign = sign("order_id=" + orderId + "&");
        urlBuilder.addEncodedQueryParameter("sign", sign);
        Request request = builder.url(urlBuilder.build()).get().build();
        httpClient.newCall(request).enqueue(new ConfirmOrderCallback(this));
    }

    /**
     * Returns false only when ProductName, ProductId, ProductDesc or Amount is missing; every
     * other field is optional.
     */
    private boolean fillPrePayParams(TPFSdkInfo reqInfo, Request.Builder builder, int payMethod) {
        if (!(reqInfo.contains("ProductName") && reqInfo.contains("ProductId") && reqInfo.contains("ProductDesc") && reqInfo.contains("Amount"))) {
            return false;
        }
        String productId = reqInfo.getString("ProductId");
        String productName = reqInfo.getString("ProductName");
        String amount = reqInfo.getString("Amount");
        String buyNum = reqInfo.getString("BuyNum");
        // BuyNum defaults to "1" and Price to Amount. For example, Amount "6" with no Price sends
        // item_price=6 and total_price=6.
        if (buyNum == null) {
            buyNum = "1";
        }
        String itemPrice = reqInfo.getString("Price");
        if (itemPrice == null) {
            itemPrice = amount;
        }
        String itemType = reqInfo.getString("ProductType");
        final String qdAccount = TPFLogin.getInstance().getUserId();
        String cpParam = reqInfo.getString("CpExtra");
        String roleID = reqInfo.getString("RoleId");
        String notifyUrl = reqInfo.getString("NotifyUrl");
        HttpUrl.Builder urlBuilder = HttpUrl.parse(payHost + "/pre_buy_request").newBuilder();
        String pkID = sdk.getPKID();
        String payID = sdk.getPayID();
        String pfID = sdk.getPFID();
        // Official builds replace the configured IDs. payMethod 1 gives pk_id and pay_id "1" with
        // pf_id "wechat"; any other value, such as 0, gives "0" and "alipay".
        if (TPFSdk.getInstance().isOfficial()) {
            pkID = String.valueOf(payMethod);
            pfID = 1 == payMethod ? "wechat" : "alipay";
            payID = pkID;
        }
        urlBuilder.addEncodedQueryParameter("pk_id", pkID);
        urlBuilder.addEncodedQueryParameter("pay_id", payID);
        urlBuilder.addEncodedQueryParameter("pf_id", pfID);
        urlBuilder.addEncodedQueryParameter("app_id", sdk.getAppIDEx());
        urlBuilder.addEncodedQueryParameter("callback_url", notifyUrl);
        urlBuilder.addEncodedQueryParameter("account", qdAccount);
        urlBuilder.addEncodedQueryParameter("third_account", qdAccount);
        urlBuilder.addEncodedQueryParameter("item_id", productId);
        urlBuilder.addEncodedQueryParameter("item_name", productName);
        urlBuilder.addEncodedQueryParameter("item_count", buyNum);
        urlBuilder.addEncodedQueryParameter("item_price", itemPrice);
        urlBuilder.addEncodedQueryParameter("total_price", amount);
        urlBuilder.addEncodedQueryParameter("item_type", itemType);
        urlBuilder.addEncodedQueryParameter("cp_param", cpParam);
        JSONObject extraJson = new JSONObject();
        try {
            // Starts from TPFPay's stored pay info JSON when there is some and adds roleId. If
            // that text fails to parse, extraJson stays the empty object and roleId is not added.
            String rawPayInfo = TPFPay.getInstance().getPayInfo();
            if (!TextUtils.isEmpty(rawPayInfo)) {
                extraJson = new JSONObject(rawPayInfo);
            }
            extraJson.put("roleId", roleID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        urlBuilder.addEncodedQueryParameter("extra", extraJson.toString());
        String userInfo = TPFPay.getInstance().getPayRealNameInfo();
        urlBuilder.addEncodedQueryParameter("user_info", userInfo);
        urlBuilder.addEncodedQueryParameter("device_id", TPFDevice.getUniqueDeviceId(true));
        urlBuilder.addEncodedQueryParameter("imei", TPFDevice.getImei());
        urlBuilder.addEncodedQueryParameter("ryos", "Android");
        urlBuilder.addEncodedQueryParameter("rydevicetype", TPFDevice.getDeviceBrand());
        urlBuilder.addEncodedQueryParameter("ryosversion", TPFDevice.getSystemVersion());
        urlBuilder.addEncodedQueryParameter("app_version", TPFUtil.getAppVersion());
        urlBuilder.addEncodedQueryParameter("lib_version", "1.6.8");
        urlBuilder.addEncodedQueryParameter("androidid", TPFDevice.getAndroidId());
        urlBuilder.addEncodedQueryParameter("channelId", TPFSdk.getInstance().getChannelIDEx());
        urlBuilder.addEncodedQueryParameter("adId", TPFSdk.getInstance().getAdId());
        if (TPFSdk.getInstance().isOfficial()) {
            urlBuilder.addEncodedQueryParameter("cuid", TPFLogin.getInstance().getChannelUid());
        }
        // Signs seven fields in alphabetical key order, each written as key=value&. The pk, pay
        // and pf IDs used here are the same values sent above, including any official-build
        // override.
        String sign = sign("account=" + qdAccount
                + "&app_id=" + sdk.getAppIDEx() + "&item_id=" + productId + "&pay_id=" + payID + "&pf_id=" + pfID
                + "&pk_id=" + pkID + "&total_price=" + amount + "&");
        urlBuilder.addEncodedQueryParameter("sign", sign);
        builder.url(urlBuilder.build());
        return true;
    }

    /**
     * Hashes the content followed by the MD5 string of ptKey. For example, content "order_id=1&"
     * is hashed as "order_id=1&" + md5(ptKey).
     */
    private String sign(String content) {
        return EncryptUtils.encryptMD5ToString(content + EncryptUtils.encryptMD5ToString(ptKey));
    }

}
