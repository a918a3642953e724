/*
 * Registers a new official account in one of four modes picked by the integer "type" in info.
 * postBody and path switch on the same key, so the body shape and the endpoint always belong to
 * the same mode. info must hold type and the fields that mode reads. Each body carries areaId, the
 * device brand under "phone", the unique device id and a hashed sign built from areaId, the
 * identifying field and areaKey.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public RegisterRequest(String areaId, String areaKey, TPFSdkInfo info,TPFNetCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    protected String postBody() {
        // Type 2 is email, 1 phone and 0 a plain account; any other value, such as 3 or -1, falls
        // to the default and is sent as a tourist registration.
        int type = info.getInt("type");
        switch (type) {
            case 2:
                return getEmailRegisterBody();
            case 1:
                return getPhoneRegisterBody();
            case 0:
                return getAccountRegisterBody();
            default:
                return getVisitorRegisterBody();
        }
    }

    /**
     * Only the email is signed, not the password or code. The password is hashed before sending,
     * and both the password and msgCode are left out when empty, so either can be omitted from the
     * body.
     */
    private String getEmailRegisterBody() {
        String email = info.getString("account");
        String password = info.getString("password");
        String code = info.getString("msgCode");

        String sign = "areaId=" + areaId + "email=" + email +  areaKey;
        JSONObject body = new JSONObject();

        try {
            body.put("areaId", areaId);
            body.put("phone", TPFDevice.getDeviceBrand());
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));
            body.put("email", email);
            if (!TextUtils.isEmpty(password)) {
                body.put("password", EncryptUtils.encryptMD5ToString(password));
            }
            if (!TextUtils.isEmpty(code)) {
                body.put("msgCode", code);
            }
        } catch (JSONException e) {
        }
        return body.toString();
    }

    /**
     * Tourist mode reads only the account from info; no password or code is sent.
     */
    private String getVisitorRegisterBody() {
        String account = info.getString("account");
        String sign = "areaId=" + areaId + "account=" + account + areaKey;
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("account", account);
            body.put("phone", TPFDevice.getDeviceBrand());
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));

        } catch (JSONException e) {
        }
        return body.toString();
    }

    /**
     * Phone mode always puts msgCode, even when it is empty, while the password is hashed and
     * added only when it is non-empty.
     */
    private String getPhoneRegisterBody() {
        String phoneNum = info.getString("phoneNum");
        String password = info.getString("password");
        String msgCode = info.getString("msgCode");

        String sign = "areaId=" + areaId +
                "sphoneNum=" + phoneNum + areaKey;
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("phone", TPFDevice.getDeviceBrand());
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));
            body.put("phoneNum", phoneNum);
            body.put("msgCode", msgCode);
            if (!TextUtils.isEmpty(password))
                body.put("password", EncryptUtils.encryptMD5ToString(password));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    private String getAccountRegisterBody() {
        String account = info.getString("account");
        String password = info.getString("password");
        // The sign is taken from the plain account before it may be encrypted with publicKey, so
        // the signed value and the sent value differ whenever a key is set.
        String sign = "areaId=" + areaId + "account=" + account +  areaKey;
        if(!TextUtils.isEmpty(publicKey))
            account = Utils.encryptLoginMsg(account, publicKey);
        JSONObject body = new JSONObject();

        try {
            body.put("areaId", areaId);
            body.put("phone", TPFDevice.getDeviceBrand());
            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));
            body.put("account", account);
            if (!TextUtils.isEmpty(password)) {
                body.put("password", EncryptUtils.encryptMD5ToString(password));
            }

        } catch (JSONException e) {
        }
        return body.toString();
    }

    @Override
    String path() {
        // Only account mode passes its path through getPath; the other three modes return fixed
        // strings.
        int type = info.getInt("type");
        switch (type) {
            case 2:
                return "/official/register/email";
            case 1:
                return "/official/register/phone";
            case 0:
                return getPath("/official/register/register");
            default:
                return "/official/register/tourist";
        }

    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }
}
