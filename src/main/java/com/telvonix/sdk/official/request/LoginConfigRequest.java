/*
 * Fetches the SDK's login configuration and hands it to ConfigManager. App id, channel id and app
 * version go out as one element of the request array. The reply is unwrapped in layers: an outer
 * code, a msgContent string that is itself JSON, an inner result code, and then a props array of
 * name/value pairs copied into a TPFSdkInfo. A network error, a nonzero code at either level or a
 * parse error all fall back to ConfigManager.updateConfigByDefault(), so each response ends in
 * exactly one of the two update calls.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.utils.ConfigManager;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录配置接口
 */
public final class LoginConfigRequest extends BaseNewProxyRequest {

    public LoginConfigRequest() {
        super("getSdkConfig", "srv-server");
    }

    @Override
    protected void getReqBody(JSONArray requestBody) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", TPFSdk.getInstance().getAppIDEx());
            json.put("channelId", TPFSdk.getInstance().getChannelIDEx());
            json.put("version", TPFUtil.getAppVersion());
        } catch (JSONException e) {
        }
        requestBody.put(json);
    }

    @Override
    public String url() {
        // This endpoint is on the same proxy host but is not prefixed with "/httpForward" as the
        // LoginBaseRequest paths are.
        return TPFUrl.Host.NEW_TPF_PROXY + "/jsonMsgCheckSign";
    }

    @Override
    protected TPFHttpCallback callback() {
        // A new callback object is created each time callback() is called.
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Server config is applied only when both the outer and the inner result code
                    // are 0; for example, outer 0 with inner 1 falls through to the default
                    // update.
                    if (result.getInt("code") == 0) {
                        String msgContent = result.getString("msgContent");
                        JSONObject msgObj = new JSONObject(msgContent);
                        if (msgObj.getJSONObject("result").getInt("code") == 0) {
                            JSONArray props = msgObj.getJSONObject("data")
                                    .getJSONArray("props");
                            TPFSdkInfo serverConfig = new TPFSdkInfo();

                            // An empty props array still calls updateConfig, with an empty
                            // TPFSdkInfo, rather than using the defaults.
                            for (int i = 0; i < props.length(); i++) {
                                JSONObject prop = props.getJSONObject(i);
                                serverConfig.put(prop.getString("name"),
                                        prop.getString("value"));
                            }

                            /* 使用服务端配置更新 */
                            ConfigManager.updateConfig(serverConfig);
                            // This return skips the default update below; every other path through
                            // onSuccess reaches it.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ConfigManager.updateConfigByDefault();
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                // A network failure applies the same default config as a malformed or rejected
                // reply.
                ConfigManager.updateConfigByDefault();
            }
        };
    }
}
