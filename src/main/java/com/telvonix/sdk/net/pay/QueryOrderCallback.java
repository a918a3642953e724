/*
 * OkHttp callback for querying one order; it keeps the orderId so both outcomes can name it. Any
 * HTTP answer goes to PayResultHandler.handleQueryOrderResult with its body text, status code and
 * orderId. A transport failure reports ORDER_QUERY_FAIL under CommonEventKey_QueryOrder through
 * onCommonResultEx.
 */
package com.telvonix.sdk.net.pay;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单回调
 */
class QueryOrderCallback implements Callback {
    final TPFSinglePay owner;
    final String orderId;

    QueryOrderCallback(TPFSinglePay owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // The failure data has the shape {"Extra":{"OrderId":orderId}}, so the listener can tell
        // which query failed.
        JSONObject extraJson = new JSONObject();
        try {
            JSONObject orderInfo = new JSONObject();
            orderInfo.put("OrderId", orderId);
            extraJson.put("Extra", orderInfo);
        } catch (JSONException ignored) {
        }
        owner.sdk.onCommonResultEx(TPFCode.ORDER_QUERY_FAIL, "query order fail",
                "CommonEventKey_QueryOrder", extraJson);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // Empty string when the response has no body, so the handler is never given null.
        String result = "";
        if (body != null) {
            result = body.string();
        }
        TPFLog.d("TPF_SinglePay", "queryOrder_resp:" + result);
        PayResultHandler.handleQueryOrderResult(owner.sdk, result, response.code(), orderId);
    }
}
