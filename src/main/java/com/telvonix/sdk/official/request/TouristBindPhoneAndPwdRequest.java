/*
 * Binds a phone number and a password to a tourist account. Unlike the other token requests, id
 * and tokenL come from the caller's info rather than OfficialSDK, so the caller decides which
 * account is bound. info must also hold phone, password and msgCode; each value is copied into a
 * new JSON body.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristBindPhoneAndPwdRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public TouristBindPhoneAndPwdRequest(String areaId, String areaKey, TPFSdkInfo info, TPFNetCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    protected String postBody() {
        String id = info.getString("id");
        String tokenL = info.getString("tokenL");
        String phone = info.getString("phone");
        String password = info.getString("password");
        String msgCode = info.getString("msgCode");

        // No sign is computed for this body; it carries id and tokenL alongside the new phone
        // data.
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("tokenL", tokenL);
            body.put("phone", phone);
            // The password is always hashed, with no empty check as in registration, so a missing
            // password still goes through EncryptUtils.
            body.put("password", EncryptUtils.encryptMD5ToString(password));
            body.put("msgCode", msgCode);
            body.put("imei", TPFDevice.getUniqueDeviceId(true));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/additional/binding/tourist/phone";
    }
}
