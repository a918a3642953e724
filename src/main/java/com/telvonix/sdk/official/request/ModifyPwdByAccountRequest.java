/*
 * Changes an account's password given the old one. Both the old and new passwords are MD5-hashed
 * before they are signed or sent. The sign covers areaId, id and the hashed new password but not
 * the old password.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdByAccountRequest extends LoginBaseRequest {

    private final TPFNetCallback mCallback;

    public ModifyPwdByAccountRequest(String areaId, String areaKey,
                                      TPFSdkInfo info, TPFNetCallback callback) {
        super(areaId, areaKey, info);

        mCallback = callback;
    }

    @Override
    protected String postBody() {
        String id = info.getString("id");
        String oldPassword = info.getString("password");
        String newPassword = info.getString("newPassword");
        // Hashing happens before the sign is built, so the sign holds the hashed new password. The
        // old password is sent only as a hash, under the key "password".
        oldPassword = EncryptUtils.encryptMD5ToString(oldPassword);
        newPassword = EncryptUtils.encryptMD5ToString(newPassword);

        // For example, areaId "1", id "42" and key "k" sign "areaId=1id=42newPassword=" followed
        // by the new password's hash and then "k".
        String sign = "areaId=" + areaId + "id=" + id + "newPassword="
                + newPassword + areaKey;

        JSONObject object = new JSONObject();
        try {
            object.put("areaId", areaId);
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));
            object.put("id", id);
            object.put("newPassword", newPassword);
            object.put("password", oldPassword);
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
        return "/official/additional/change_pass";
    }
}
