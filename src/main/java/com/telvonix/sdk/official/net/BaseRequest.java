/*
 * Sends one HTTP call per request object and turns the reply into a three-key result map for a
 * callback. A subclass supplies url() and callback(), and may override postBody(), queryBody() and
 * header(). post() or get() then builds an OkHttp request, enqueues it on the shared client from
 * OkHttpUtil, and wraps the reply in an RxJava Observable. The body is parsed in the map step off
 * the main thread, and replies and errors from the Observable reach the callback on the main
 * thread after the progress dialog is closed.
 */
package com.telvonix.sdk.official.net;

import com.telvonix.sdk.TPFSdk;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 官方服务请求基类
 */
public abstract class BaseRequest {

    private static final String TAG = "TPF_Request";

    private static final int TYPE_GET = 1;
    private static final int TYPE_POST = 2;

    public void post() {
        rxRequest(TYPE_POST);
    }

    public void get() {
        rxRequest(TYPE_GET);
    }

    /**
     * No subscribeOn is set, so doGet or doPost runs on the caller's thread. It only builds and
     * enqueues the call, and OkHttp's dispatcher threads emit the response later.
     */
    private void rxRequest(final int type) {

        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> observableEmitter) {
                // Any type other than TYPE_GET is sent as a POST.
                if (TYPE_GET == type) {
                    doGet(observableEmitter);
                } else {
                    doPost(observableEmitter);
                }
            }
        }).map(new Function<Response, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Response response) throws IOException {
                // Runs on the OkHttp callback thread, so the blocking body read stays off the main
                // thread. An IOException thrown here goes to onError.
                return parseOfficialResult(response);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        CustomProgressDialog.closeDialog();
                        onResp(stringObjectMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and body-read failures both end here.
                        CustomProgressDialog.closeDialog();
                        // Both are reported with code -1 and a localized network-error string, not
                        // with the exception's message.
                        callback().onFailure(-1, TPFSdk.getInstance().getApplication().getString(R.string.tpf_net_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void doPost(final ObservableEmitter<Response> observableEmitter) {
        String body = postBody();
        // The body is always labelled as UTF-8 JSON; with the default postBody() it is an empty
        // string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        TPFLog.d(TAG, "start post request, url:" + url() + ",body:" + body);

        Request.Builder builder = new Request.Builder();
        Map<String, String> header = header();
        // A null map means the request carries no extra headers.
        if (header != null) {
            builder.headers(Headers.of(header));
        }

        Request request = builder.url(url())
                .post(requestBody)
                .build();

        OkHttpUtil.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TPFLog.w(TAG, "post failure:" + e.getMessage());
                        // Only network-level failures arrive here; HTTP error statuses still come
                        // through onResponse.
                        observableEmitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Each call emits one response and then completes, so the map and observer
                        // steps run once.
                        observableEmitter.onNext(response);
                        observableEmitter.onComplete();
                    }
                });
    }

    private void doGet(final ObservableEmitter<Response> observableEmitter) {
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url());
        // An unparseable url is reported straight to the callback on the calling thread, and no
        // request is sent.
        if (httpUrl == null) {
            callback().onFailure(-1, "url is invalid");
            return;
        }
        HttpUrl.Builder baseBuilder = httpUrl.newBuilder();
        Map<String, String> queryBody = queryBody();
        if (queryBody != null) {
            for (Map.Entry<String, String> entry : queryBody.entrySet()) {
                // addQueryParameter encodes each key and value, so callers pass them unencoded.
                baseBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Map<String, String> header = header();
        if (header != null) {
            builder.headers(Headers.of(header));
        }

        Request request = builder.url(baseBuilder.build()).get()
                .build();

        OkHttpUtil.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TPFLog.w(TAG, "get failure:" + e.getMessage());
                        observableEmitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        observableEmitter.onNext(response);
                        observableEmitter.onComplete();
                    }
                });
    }

    private void onResp(Map<String, Object> data) {
        // Passes the parsed map to onSuccess even when it carries a non-zero errCode; the callback
        // decides what counts as success.
        if (data != null && data.size() > 0) {
            callback().onSuccess(data);
        } else {
            callback().onFailure(-1, "error");
        }
    }

    /**
     * Always returns the keys errCode, errMsg and data. A 2xx reply such as
     * {"meta":{"errorCode":0,"errorMessage":"ok"},"data":{}} gives 0, "ok" and the data object. A
     * 404 gives 404, the HTTP status message and null data. An unparseable body, or one without
     * meta, keeps -1, "unknown" and null.
     */
    private Map<String, Object> parseOfficialResult(Response response) throws IOException {
        Map<String, Object> respMap = new HashMap<>(4);
        int errCode = -1;
        String errMsg = "unknown";
        Object data = null;
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            // string() reads the whole body and may throw IOException, which follows the Rx error
            // path.
            String result = body != null ? body.string() : "";
            TPFLog.d(TAG, "url:" + url() + ",resp:" + result);
            try {
                JSONObject rootJson = new JSONObject(result);
                JSONObject meta = rootJson.optJSONObject("meta");
                if (meta != null) {
                    errCode = meta.optInt("errorCode", -1);
                    errMsg =  meta.optString("errorMessage", "unknown");
                    errMsg = getLocalizedMsg(errMsg);
                    // data is read only when meta is present, and may be a JSONObject, a JSONArray
                    // or another JSON value.
                    data = rootJson.opt("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (response != null) {
                errCode = response.code();
                errMsg = response.message();
            }
            TPFLog.d(TAG, "resp_fail:errCode=" + errCode + ",errMsg=" + errMsg);
        }
        respMap.put("errCode", errCode);
        respMap.put("errMsg", errMsg);
        respMap.put("data", data);

        return respMap;
    }

    /**
     * If the message is itself a JSON object, its "zh-cn" entry is used; for example
     * {"zh-cn":"X","en":"Y"} gives X. Plain text, or a missing key, leaves the message unchanged.
     */
    private static String getLocalizedMsg(String origin) {
        String message = origin;
        try {
            JSONObject jsonObject = new JSONObject(origin);
            message = jsonObject.getString("zh-cn");
        } catch (JSONException ignored) {
        }
        return message;
    }


    /**
     * 请求url
     */
    protected abstract String url();

    /**
     * Default POST body, sent as an empty JSON-typed body unless it is overridden.
     */
    protected String postBody() {
        return "";
    }

    /**
     * Query parameters, used only by GET requests; null adds none.
     */
    protected Map<String, String> queryBody() {
        return null;
    }

    /**
     * Extra headers for both GET and POST; null adds none.
     */
    protected Map<String, String> header() {
        return null;
    }

    /**
     * 请求结果回调
     */
    protected abstract TPFNetCallback callback();
}
