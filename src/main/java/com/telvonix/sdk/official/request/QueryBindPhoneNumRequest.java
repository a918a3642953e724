/*
 * Asks which phone number is linked to an account. It posts the account id and tokenL from the
 * caller's info together with the area id and device id, and passes the reply to the caller's
 * callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBindPhoneNumRequest extends LoginBaseRequest {

    private final TPFNetCallback mCallback;

    public QueryBindPhoneNumRequest(String areaId, String areaKey,
                                     TPFSdkInfo info, TPFNetCallback callback) {
        super(areaId, areaKey, info);

        mCallback = callback;
    }

    @Override
    protected String postBody() {

        // Unlike most requests here, no sign is computed, so areaKey plays no part in this body.
        String id = info.getString("id");
        String tokenL = info.getString("tokenL");

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("tokenL", tokenL);
            object.put("areaId", areaId);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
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
        return "/official/additional/q_related_phone";
    }
}
