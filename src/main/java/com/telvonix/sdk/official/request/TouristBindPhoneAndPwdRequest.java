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

        JSONObject obj = new JSONObject();
        try {
            obj.put("areaId", areaId);
            obj.put("id", id);
            obj.put("tokenL", tokenL);
            obj.put("phone", phone);
            obj.put("password", EncryptUtils.encryptMD5ToString(password));
            obj.put("msgCode", msgCode);
            obj.put("imei", TPFDevice.getUniqueDeviceId(true));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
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
