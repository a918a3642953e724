/*
 * Binds a phone number to an account by posting the account id, tokenL, phone number and SMS code
 * taken from the caller's info, plus the area id and this device's id. The request goes to the
 * fixed binding path, wrapped by LoginBaseRequest's proxy URL, and the reply is handed straight to
 * the caller's callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneRequest extends LoginBaseRequest {

    /**
     * Supplied by the caller and returned as is by callback(); this class adds no handling of its
     * own.
     */
    private final TPFNetCallback mCallback;

    public BindPhoneRequest(String areaId, String areaKey, TPFSdkInfo info,
                             TPFNetCallback callback) {
        super(areaId, areaKey, info);

        mCallback = callback;
    }

    @Override
    protected String postBody() {
        // info is dereferenced without a check, so this request needs a non-null info.
        String id = info.getString("id");
        String tokenL = info.getString("tokenL");
        String phone = info.getString("phone");
        String msgCode = info.getString("msgCode");

        JSONObject object = new JSONObject();
        try {
            object.put("areaId", areaId);
            object.put("id", id);
            object.put("tokenL", tokenL);
            object.put("phone", phone);
            object.put("msgCode", msgCode);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
        } catch (JSONException e) {
            // A failed put is only printed, so the body then holds just the keys added before it.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return mCallback;
    }

    @Override
    protected String path() {
        return "/official/additional/binding/phone";
    }
}
