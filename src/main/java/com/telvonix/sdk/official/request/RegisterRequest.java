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

    private String getEmailRegisterBody() {
        String email = info.getString("account");
        String password = info.getString("password");
        String code = info.getString("msgCode");

        String sign = "areaId=" + areaId + "email=" + email +  areaKey;
        JSONObject obj = new JSONObject();

        try {
            obj.put("areaId", areaId);
            obj.put("phone", TPFDevice.getDeviceBrand());
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));
            obj.put("sign", EncryptUtils.encryptMD5ToString(sign));
            obj.put("email", email);
            if (!TextUtils.isEmpty(password)) {
                obj.put("password", EncryptUtils.encryptMD5ToString(password));
            }
            if (!TextUtils.isEmpty(code)) {
                obj.put("msgCode", code);
            }
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    private String getVisitorRegisterBody() {
        String account = info.getString("account");
        String sign = "areaId=" + areaId + "account=" + account + areaKey;
        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("account", account);
            obj.put("phone", TPFDevice.getDeviceBrand());
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));
            obj.put("sign", EncryptUtils.encryptMD5ToString(sign));

        } catch (JSONException e) {
        }
        return obj.toString();
    }

    private String getPhoneRegisterBody() {
        String phoneNum = info.getString("phoneNum");
        String password = info.getString("password");
        String msgCode = info.getString("msgCode");

        String sign = "areaId=" + areaId +
                "sphoneNum=" + phoneNum + areaKey;
        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("phone", TPFDevice.getDeviceBrand());
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));
            obj.put("sign", EncryptUtils.encryptMD5ToString(sign));
            obj.put("phoneNum", phoneNum);
            obj.put("msgCode", msgCode);
            if (!TextUtils.isEmpty(password))
                obj.put("password", EncryptUtils.encryptMD5ToString(password));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private String getAccountRegisterBody() {
        String account = info.getString("account");
        String password = info.getString("password");
        String sign = "areaId=" + areaId + "account=" + account +  areaKey;
        if(!TextUtils.isEmpty(publicKey))
            account = Utils.encryptLoginMsg(account, publicKey);
        JSONObject obj = new JSONObject();

        try {
            obj.put("areaId", areaId);
            obj.put("phone", TPFDevice.getDeviceBrand());
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));
            obj.put("sign", EncryptUtils.encryptMD5ToString(sign));
            obj.put("account", account);
            if (!TextUtils.isEmpty(password)) {
                obj.put("password", EncryptUtils.encryptMD5ToString(password));
            }

        } catch (JSONException e) {
        }
        return obj.toString();
    }

    @Override
    String path() {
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
