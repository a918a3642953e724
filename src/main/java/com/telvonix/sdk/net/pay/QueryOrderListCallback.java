/*
 * OkHttp callback for the order-list query. A transport failure reports ORDER_QUERY_FAIL under
 * CommonEventKey_QueryOrderList with no data. Any HTTP answer is read to text (empty without a
 * body) and handed with its status code to PayResultHandler.handleQueryOrderListResult.
 */
package com.telvonix.sdk.net.pay;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

/**
 * 查询订单列表回调
 */
class QueryOrderListCallback implements Callback {
    final TPFSinglePay owner;

    QueryOrderListCallback(TPFSinglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // Uses the same failure code as the single-order query; only the event key and the message
        // tell the two apart.
        owner.sdk.onCommonResult(TPFCode.ORDER_QUERY_FAIL, "query order list fail",
                "CommonEventKey_QueryOrderList", null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String result = "";
        if (body != null) {
            result = body.string();
        }
        TPFLog.d("TPF_SinglePay", "queryOrderList_resp:" + result);
        PayResultHandler.handleQueryOrderListResult(owner.sdk, result, response.code());
    }
}
