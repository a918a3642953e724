/*
 * OkHttp callback for the confirm-order call of a TPFSinglePay. A transport failure reports
 * TPFCODE_ORDER_CONFIRM_FAIL under CommonEventKey_ConfirmOrder with no data. Any HTTP answer,
 * successful or not, is read to a string (empty when there is no body) and passed with its status
 * code to PayResultHandler, which decides the outcome. Both methods run on OkHttp's callback
 * thread.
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
 * 确认订单回调
 */
class ConfirmOrderCallback implements Callback {
    final TPFSinglePay owner;

    ConfirmOrderCallback(TPFSinglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        owner.sdk.onCommonResult(TPFCode.TPFCODE_ORDER_CONFIRM_FAIL, "confirm order fail",
                "CommonEventKey_ConfirmOrder", null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String result = "";
        if (body != null) {
            result = body.string();
        }
        TPFLog.d("TPF_SinglePay", "confirmOrder_resp:" + result);
        PayResultHandler.handleConfirmOrderResult(owner.sdk, result, response.code());
    }
}
