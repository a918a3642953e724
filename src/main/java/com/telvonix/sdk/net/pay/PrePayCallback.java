/*
 * OkHttp callback for the pre-order request. A network failure reports ORDER_FAIL with netError
 * and -1 as details. Any HTTP response, whatever its status, is read as a string and passed with
 * its status code to PayResultHandler.handlePrePayResult.
 */
package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

/**
 * 预下单回调
 */
class PrePayCallback implements Callback {
    final TPFSinglePay owner;
    final TPFSdkInfo reqInfo;
    final int payMethod;

    PrePayCallback(TPFSinglePay owner, TPFSdkInfo reqInfo, int payMethod) {
        this.owner = owner;
        this.reqInfo = reqInfo;
        this.payMethod = payMethod;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        TPFSdkInfo errInfo = new TPFSdkInfo();
        errInfo.put("SdkErrMsg", "netError");
        errInfo.put("SdkErrCode", "-1");
        owner.sdk.onCommonResult(TPFCode.ORDER_FAIL, "prepay fail",
                "CommonEventKey_PrePay", errInfo);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // A null body leaves an empty string, which fails JSON parsing in the handler and is
        // reported as ORDER_FAIL.
        String result = "";
        if (body != null) {
            result = body.string();
        }
        TPFLog.d("TPF_SinglePay", "prePay_resp:" + result);
        PayResultHandler.handlePrePayResult(owner.sdk, result, reqInfo, response.code(), payMethod);
    }
}
