/*
 * Fetches the current privacy-protocol version for this app, channel and client version. It passes
 * "getPrivacyVersion" and "srv-server" to BaseNewProxyRequest and posts to the proxy host plus
 * "/jsonMsgCheckSign". The response is wrapped twice: the outer code must be 0, msgContent is
 * itself a JSON string whose result.code must also be 0, and data.version is the result. Each
 * parse path ends in a single onSuccess or onFail.
 */
package com.telvonix.sdk.protocol;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUpdateRequest extends BaseNewProxyRequest {

    private static final String TAG = "TPF." + ProtocolUpdateRequest.class.getName();
    private final Callback callback;

    public interface Callback {

        void onSuccess(int version);

        void onFail();

    }

    ProtocolUpdateRequest(Callback callback) {
        super("getPrivacyVersion", "srv-server");
        this.callback = callback;
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        JSONObject json = new JSONObject();
        try {
            // If a put throws, the error is only printed and the partly filled object is still
            // added to the body.
            json.put("appId", TPFSdk.getInstance().getAppIDEx());
            json.put("channelId", TPFSdk.getInstance().getChannelIDEx());
            json.put("clientVersion", TPFUtil.getAppVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json);
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/jsonMsgCheckSign";
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    // Example:
                    // {"code":0,"msgContent":"{\"result\":{\"code\":0},\"data\":{\"version\":3}}"}
                    // calls onSuccess(3); a missing key throws JSONException, which leads to
                    // onFail.
                    JSONObject result = new JSONObject(data);
                    int code = result.getInt("code");
                    if (code != 0) {
                        callback.onFail();
                        return;
                    }
                    String msgContent = result.getString("msgContent");
                    JSONObject content = new JSONObject(msgContent);
                    int innerCode = content.getJSONObject("result").getInt("code");
                    if (innerCode != 0) {
                        callback.onFail();
                        return;
                    }
                    int version = content.getJSONObject("data").getInt("version");
                    callback.onSuccess(version);
                } catch (JSONException e) {
                    TPFLog.e(TAG, e.getMessage());
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callback.onFail();
            }

        };
    }

}
