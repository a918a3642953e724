/*
 * Turns the dynamic verification code requirement on or off for the logged-in official account.
 * The new state and the verification code are fixed at construction. The id and tokenL are read
 * from the OfficialSDK singleton only when the body is built, so the account must be logged in by
 * then. The result goes to the callback passed in.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置动态码的开关状态请求
 */
@SuppressWarnings("all")
public class SetDynamicStatusRequest extends LoginBaseRequest {
    public SetDynamicStatusRequest(String areaId, String areaKey, boolean dynamicVerify, String verificationCode, TPFNetCallback callback) {
        super(areaId, areaKey, null);
        mStatus = dynamicVerify;
        mCode = verificationCode;
        this.callback = callback;
    }


    private final boolean mStatus;
    private final String mCode;
    private final TPFNetCallback callback;

    @Override
    protected String postBody() {
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        String tokenL = OfficialSDK.getInstance().getOfficialInfo().getTokenL();
        // Only areaId and tokenL plus areaKey are signed; the new state and the code are sent
        // without being part of the hash.
        String sign = "areaId=" + areaId +
                "tokenL=" + tokenL + areaKey;
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));
            body.put("tokenL", tokenL);
            body.put("imei", TPFDevice.getUniqueDeviceId(true));

            // The flag is put as a JSON boolean, so the body carries a literal true or false
            // rather than a string.
            body.put("dynamicVerify", mStatus);
            body.put("verificationCode", mCode);

        } catch (JSONException e) {
        }
        return body.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/tokenL/set/dynamic/verify";
    }
}
