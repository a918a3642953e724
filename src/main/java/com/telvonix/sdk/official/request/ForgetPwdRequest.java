/*
 * Resets a forgotten password, authorized by phone number and SMS code. The new password is
 * MD5-hashed first, and that hash, not the plain text, is both sent and placed in the sign string,
 * so the sign covers areaId, account and the hashed password.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdRequest extends LoginBaseRequest {

    private final TPFNetCallback mCallback;

    public ForgetPwdRequest(String areaId, String areaKey, TPFSdkInfo info,
                            TPFNetCallback callback) {
        super(areaId, areaKey, info);

        mCallback = callback;
    }

    @Override
    protected String postBody() {

        JSONObject object = new JSONObject();

        String account = info.getString("account");
        String phone = info.getString("phone");
        String newPassword = info.getString("newPassword");
        // Reassigning here makes the sign below and the body use the same hash.
        newPassword = EncryptUtils.encryptMD5ToString(newPassword);
        String msgCode = info.getString("msgCode");
        // Field order in the sign is fixed: areaId, account, the hashed newPassword, then areaKey
        // appended with no label. The phone number and SMS code are not signed.
        String sign = "areaId=" + areaId + "account=" + account + "newPassword="
                + newPassword + areaKey;

        try {
            object.put("areaId", areaId);
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));
            object.put("account", account);
            object.put("phone", phone);
            object.put("newPassword", newPassword);
            object.put("msgCode", msgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return mCallback;
    }

    @Override
    String path() {
        return "/official/additional/forget_pass";
    }
}
