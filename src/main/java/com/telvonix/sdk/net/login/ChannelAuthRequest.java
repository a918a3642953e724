/*
 * Builds a signed channel login authentication request for the new proxy endpoint and passes the
 * server's answer to the login wrapper. The constructor copies the app ID, channel ID and login
 * app key from the SDK singleton once, so a request that is already built keeps those values. When
 * getReqBody is called, it adds device identifiers to the shared authInfo, serializes it as the
 * extension, signs it and appends one JSON object to the array. The callback holds the same
 * authInfo and login type and forwards them to the success or failure handler.
 */
package com.telvonix.sdk.net.login;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFLoginWrap;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录鉴权请求
 */
final class ChannelAuthRequest extends BaseNewProxyRequest {
    /**
     * This object is changed in getReqBody, which adds device fields before serializing it. The
     * same object goes to AuthCallback, so the success handler receives it with those fields once
     * getReqBody has run.
     */
    private final TPFSdkInfo authInfo;
    private final String appId;
    private final String channelId;
    /**
     * Read from the SDK config and appended to the string that is signed; it is never put into the
     * request body.
     */
    private final String loginAppKey;
    private final AuthCallback authCallback;

    ChannelAuthRequest(TPFSdkInfo authInfo, int loginType) {
        super("channelAuth", "common-auxiliary-service");
        this.authInfo = authInfo;

        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.channelId = sdk.getChannelIDEx();
        this.loginAppKey = sdk.getTpfSdkConfigParam("tpf_login_app_key");
        this.authCallback = new AuthCallback(authInfo, loginType);
    }

    /**
     * Serialized to a string and sent as the body's extra field, so the server receives nested
     * JSON text rather than a JSON object.
     */
    private String buildExtraInfo() {
        TPFSdkInfo extra = new TPFSdkInfo();
        extra.put("cancellationFlag", 1);
        extra.put("net", TPFDevice.getNetworkType());
        extra.put("extra", TPFLogin.sLogId);
        extra.put("deviceId", TPFDevice.getUniqueDeviceId(true));
        extra.put("bdAppId", TPFSdk.getInstance().getAppIDEx());
        return extra.toString();
    }

    @Override
    protected TPFHttpCallback callback() {
        return authCallback;
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        // These puts must come before authInfo.toString() below, because both the extension string
        // and its signature include these fields.
        authInfo.put("real_imei", TPFDevice.getImei());
        authInfo.put("adid", TPFSdk.getInstance().getAdId());
        authInfo.put("oaid", TPFEventAgent.getOAID());
        String extension = authInfo.toString();
        // sign = md5("appId=" + appId + "channelId=" + channelId + extension + loginAppKey)
        String sign = EncryptUtils.encryptMD5ToString("appId=" + appId + "channelId=" + channelId + extension + loginAppKey);
        JSONObject map = new JSONObject();
        // Keys are fixed literals, so the JSONException is ignored; if one were thrown, the fields
        // after it would be skipped and a partial map would still be appended.
        try {
            map.put("appId", appId);
            map.put("channelId", channelId);
            map.put("regionIndex", TPFUrl.Host.REGION_INDEX);
            // The string sent here is the same one that was hashed into sign, so the body and the
            // signature always agree.
            map.put("extension", extension);
            map.put("sign", sign);
            map.put("extra", buildExtraInfo());
            map.put("clientVersion", TPFUtil.getAppVersion());
            map.put("deviceId", TPFDevice.getUniqueDeviceId(true));
            map.put("extraFlg", 4);
            map.put("systemLanguage", LocaleUtils.getSystemLanguage());
        } catch (JSONException ignore) {
        }
        jsonArray.put(map);
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/jsonMsgCheckSign";
    }

    /**
     * Forwards the HTTP outcome to TPFLoginWrap and keeps the auth info and login type, so the
     * handler knows which login attempt has finished.
     */
    private static class AuthCallback implements TPFHttpCallback {
        private final TPFSdkInfo sdkInfo;
        private final int loginType;

        AuthCallback(TPFSdkInfo sdkInfo, int loginType) {
            this.sdkInfo = sdkInfo;
            this.loginType = loginType;
        }

        @Override
        public void onFailure(int code, String msg) {
            TPFLog.d("TPF.LoginAuth", "onFailure");
            TPFLoginWrap.getInstance().onChannelAuthFail(loginType, code, msg);
        }

        @Override
        public void onSuccess(String response) {
            TPFLog.d("TPF.LoginAuth", "onSuccess");
            TPFLoginWrap.getInstance().onChannelAuthSuccess(sdkInfo, loginType, response);

        }
    }
}
