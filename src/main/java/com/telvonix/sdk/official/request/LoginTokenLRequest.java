/*
 * Logs in silently with a stored tokenL and account id, and handles the outcome itself instead of
 * taking a caller callback. On success it tags the response with a sign marker, records tracking,
 * and passes the response to OfficialSDK.officialLoginSuccess; a null payload counts as a failure.
 * On failure, code TOKEN_ERROR sends the user back to a login screen chosen from the thirdPlatform
 * and switchLogin values captured at construction. Any other code shows the server message and
 * reports a login failure.
 */
package com.telvonix.sdk.official.request;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.official.ui.login.SwitchAccountActivity;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用tokenL登录
 */
public class LoginTokenLRequest extends LoginBaseRequest {

    private static final String TAG = "TPF.LoginTokenLRequest";

    /**
     * Public constant that handleFail compares against to separate an expired authorization from
     * other errors.
     */
    public static final int TOKEN_ERROR = 1040;

    private final LoginTokenLCallback callback;

    private final String tokenL;

    private final String id;

    /**
     * thirdPlatform and switchLogin only matter after a TOKEN_ERROR failure, where they pick the
     * login screen to reopen.
     */
    public LoginTokenLRequest(String areaId, String areaKey, String tokenL, String id, int thirdPlatform, boolean switchLogin) {

        super(areaId, areaKey, null);

        this.callback = new LoginTokenLCallback(thirdPlatform, switchLogin);
        this.tokenL = tokenL;
        this.id = id;

    }

    @Override
    protected String postBody() {

        JSONObject object = new JSONObject();

        // For example, areaId "1", tokenL "t" and key "k" sign "areaId=1tokenL=tk"; id is sent but
        // is not part of the sign.
        String sign = "areaId=" + areaId + "tokenL=" + tokenL + areaKey;

        try {
            object.put("areaId", areaId);
            object.put("id", id);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
            object.put("tokenL", tokenL);
            object.put("deviceInfo", deviceInfo());
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));

        } catch (JSONException e) {
        }

        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    protected String path() {
        return "/official/authentication/check_tokenL";
    }

    private static class LoginTokenLCallback extends TPFDefaultCallback {
        private final int thirdPlatform;
        private final boolean switchLogin;


        public LoginTokenLCallback(int thirdPlatform, boolean switchLogin) {
            this.thirdPlatform = thirdPlatform;
            this.switchLogin = switchLogin;
        }

        @Override
        protected void handleSuccess(int code, String msg, JSONObject json) {
            // A success with no payload goes to handleFail with the same code and message, so it
            // is tracked and reported as a failure.
            if (json != null) {
                try {
                    // 添加一个sign的标志
                    json.put("sign", "sign");
                } catch (JSONException e) {
                }
                // Tracking is recorded before the success is handed to OfficialSDK.
                tokenLoginTrack(0, "", true);
                OfficialSDK.getInstance().officialLoginSuccess(json, -1);
            } else {
                handleFail(code, msg);
            }
        }

        @Override
        protected void handleFail(int code, String msg) {
            // Every failure is tracked first, including the null-payload cases sent here from
            // handleSuccess.
            tokenLoginTrack(code, msg, false);
            if (code == TOKEN_ERROR) {
                Utils.showToast("授权已失效，请重新登录");
                openLoginPage();
            } else {
                Utils.showToast(msg);
                OfficialSDK.getInstance().onLoginFail(null);
            }
        }

        /**
         * token登陆埋点
         */
        private void tokenLoginTrack(int code, String message, boolean success) {
            // One tracking event is recorded for every attempt together with its outcome; a second
            // event is added only on success.
            OfficialSDK.getInstance().loginTrack(1050, success, "token_login", 30001, code, message);
            if (success) {
                OfficialSDK.getInstance().loginTrack(1100, true, "token_login", 30002, 0, "");
            }
        }

        private void openLoginPage() {
            Activity activity = TPFSdk.getInstance().getContext();
            // When switchLogin is true, platform 1 or 4 re-enters plugin login with login(1) or
            // login(2) if the plugin reports that method as supported. Any other platform, or an
            // unsupported method, starts the official login flow. When switchLogin is false, the
            // account switching screen opens from the SDK's current activity.
            if (switchLogin) {
                if (thirdPlatform == 1 && TPFPluginLogin.getInstance().isSupportMethod("TAPTAP")) {
                    TPFPluginLogin.getInstance().login(1);
                } else if (thirdPlatform == 4 && TPFPluginLogin.getInstance().isSupportMethod("HYKB")) {
                    TPFPluginLogin.getInstance().login(2);
                } else {
                    OfficialSDK.getInstance().startOfficialLogin();
                }
            } else SwitchAccountActivity.start(activity);
        }
    }
}
