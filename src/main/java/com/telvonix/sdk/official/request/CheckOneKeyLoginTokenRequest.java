/*
 * Verifies a one-key login token with the server. The token from info is sent as fastToken, signed
 * with areaId and areaKey, along with the device id and device description. No caller callback is
 * taken: a private callback sends both success and failure to
 * OfficialSDK.checkTokenResultWithPhone, passing null data on failure, so that one method handles
 * every outcome.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOneKeyLoginTokenRequest extends LoginBaseRequest {

    private final CheckOneKeyLoginTokenCallback callback;

    public CheckOneKeyLoginTokenRequest(String areaId, String areaKey, TPFSdkInfo info) {
        super(areaId, areaKey, info);
        callback = new CheckOneKeyLoginTokenCallback();
    }

    @Override
    protected String postBody() {
        JSONObject object = new JSONObject();

        String token = info.getString("token");
        // The sign labels the value "token=" even though the body key is fastToken. For example,
        // areaId "1", token "x" and key "k" sign "areaId=1token=xk".
        String sign = "areaId=" + areaId + "token=" + token + areaKey;

        try {
            object.put("areaId", areaId);
            object.put("fastToken", token);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));
            object.put("deviceInfo", deviceInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/authentication/fast/login";
    }

    /**
     * Static nested, so it holds no reference to the request, and it keeps no state of its own.
     */
    private static final class CheckOneKeyLoginTokenCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int code, String msg, JSONObject json) {
            OfficialSDK.getInstance().checkTokenResultWithPhone(code,
                    msg, json);
        }

        @Override
        protected void handleFail(int code, String msg) {
            // Failure reports through the same method as success; only the null data tells the two
            // apart.
            OfficialSDK.getInstance().checkTokenResultWithPhone(code,
                    msg, null);
        }
    }
}
