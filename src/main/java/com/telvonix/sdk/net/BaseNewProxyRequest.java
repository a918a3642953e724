/*
 * Builds, signs and sends one proxy-service call; subclasses supply the parameters, the endpoint
 * and the result callback. post fills a fresh JSONArray through getReqBody, then signs its text
 * together with both names and the configured login app key. It then enqueues the POST on the
 * shared OkHttp client. Both outcomes are reposted to the main thread: the raw body on a 2xx
 * answer, status and reason on other answers, and -1 with the exception message when the call
 * never completed.
 */
package com.telvonix.sdk.net;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理服务请求基类
 * <p>
 * POSTs {"msgName", "serviceName", "params": [..], "sign"} to url(), where
 * sign = md5("msgName=" + msgName + "serviceName=" + serviceName + "params=" + params + tpf_login_app_key)
 * and params is the text of the array getReqBody fills. The body comes back unparsed.
 */
public abstract class BaseNewProxyRequest {

    private static final String TAG = "TPF.ProxyRequest";

    private final String msgName;
    private final String serviceName;

    public BaseNewProxyRequest(String msgName, String serviceName) {
        this.msgName = msgName;
        this.serviceName = serviceName;
    }

    protected abstract void getReqBody(JSONArray params);

    protected abstract String url();

    protected abstract TPFHttpCallback callback();

    public void post() {
        JSONArray params = new JSONArray();
        // getReqBody must fill the array before the sign is computed, because the sign covers this
        // array's text and the same array goes into the body. Example: msgName "checkRealName" and
        // serviceName "common-auxiliary-service" give the text
        // "msgName=checkRealNameserviceName=common-auxiliary-serviceparams=[{...}]" followed by
        // the app key.
        getReqBody(params);
        String appKey = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_app_key");
        String sign = EncryptUtils.encryptMD5ToString("msgName=" + msgName + "serviceName=" + serviceName
                + "params=" + params.toString() + appKey);
        JSONObject body = new JSONObject();
        try {
            body.put("msgName", msgName);
            body.put("serviceName", serviceName);
            body.put("params", params);
            body.put("sign", sign);
        } catch (JSONException ignore) {
        }
        TPFLog.d(TAG, "post " + url() + ": " + body);
        // callback() is called once, before the call is enqueued, and that single instance
        // receives the result.
        final TPFHttpCallback callback = callback();
        Request request = new Request.Builder()
                .url(url())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                TPFLog.w(TAG, msgName + " failure: " + e.getMessage());
                TPFSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // The body is read here on the OkHttp thread, because string() does blocking I/O
                // and can be read only once; an absent body becomes an empty string.
                final String result = responseBody == null ? "" : responseBody.string();
                TPFLog.d(TAG, msgName + " response " + response.code() + ": " + result);
                TPFSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 2xx answer is passed on even when its body is empty, so callers must
                        // parse it and check the service's own code.
                        if (response.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(response.code(), response.message());
                        }
                    }
                });
            }
        });
    }
}
