/*
 * Asks the server to cancel the tokenL authorization recorded for another device, named by
 * targetImei. No info object is passed in. The signed-in account's id and tokenL are read from
 * OfficialSDK's current official info when postBody() runs, so the body reflects whichever account
 * is held at send time.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDeviceAuthRecordRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;
    private final String targetImei;

    public CancelDeviceAuthRecordRequest(String areaId, String areaKey, String targetImei,
                                          TPFNetCallback callback) {
        super(areaId, areaKey, null);
        this.targetImei = targetImei;
        this.callback = callback;
    }

    @Override
    protected String postBody() {
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        String tokenL = OfficialSDK.getInstance().getOfficialInfo().getTokenL();
        // The sign input has fixed labels and order with no separators: areaId "1", tokenL "t" and
        // key "k" give "areaId=1tokenL=tk", whose MD5 is sent.
        String sign = "areaId=" + areaId + "tokenL=" + tokenL + areaKey;

        JSONObject object = new JSONObject();
        try {
            object.put("areaId", areaId);
            object.put("id", id);
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));
            object.put("tokenL", tokenL);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
            // targetImei is the device being revoked, while imei identifies the device sending the
            // request.
            object.put("targetImei", targetImei);
        } catch (JSONException e) {
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/tokenL/cancellation";
    }
}
