/*
 * Base for authenticated POSTs to the proxy's forwarding endpoint, where a subclass supplies only
 * the path. post builds a fixed JSON body of app, channel, user and device ids, adds the login's
 * bearer token, and queues the call on the shared OkHttp client. Each outcome moves from the
 * OkHttp callback thread to the main thread before the TPFHttpCallback sees it.
 */
package com.telvonix.sdk.wrap.login.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Account deletion requests: POST {NEW_TPF_PROXY}/httpForward + path() with the bearer token of
 * the channel login. The raw body of an HTTP 200 goes to onSuccess, anything else to onFailure,
 * both on the main thread.
 */
abstract class BearerRequest {

    private static final String TAG = "TPF.BearerRequest";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final TPFHttpCallback callback;

    BearerRequest(TPFHttpCallback callback) {
        this.callback = callback;
    }

    protected abstract String path();

    public void post() {
        JSONObject body = new JSONObject();
        // A JSONException keeps the keys put before it, and the request still goes out.
        try {
            body.put("appId", TPFSdk.getInstance().getAppIDEx());
            body.put("channelId", TPFSdk.getInstance().getChannelIDEx());
            body.put("userId", TPFLogin.getInstance().getUserId());
            body.put("deviceId", TPFSdk.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // path() is called here, once per post, and appended after the forward endpoint.
        String url = TPFUrl.Host.NEW_TPF_PROXY + TPFUrl.FORWARD + path();
        TPFLog.d(TAG, "post " + url + ", body:" + body);
        // The token is read when the post is made, so a refreshed login applies to the next
        // request.
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + TPFLogin.getInstance().getBearerToken())
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TPFLog.w(TAG, "post failure:" + e.getMessage());
                // Network failures report code -1 with the exception message, a code onResponse
                // never passes on.
                TPFSdk.getInstance().runOnMainThread(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String message = response.message();
                // The body is read, and so closed, on the OkHttp thread, so only plain values
                // cross to the main thread.
                final String content = response.body().string();
                TPFLog.d(TAG, "response " + code + ":" + content);
                TPFSdk.getInstance().runOnMainThread(() -> {
                    // Only 200 counts as success. Any other status, 201 or 204 included, goes to
                    // onFailure with the status-line message, and its body is only logged.
                    if (code == 200) {
                        callback.onSuccess(content);
                    } else {
                        callback.onFailure(code, message);
                    }
                });
            }
        });
    }
}
