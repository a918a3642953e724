/*
 * Builds the request that queries the device authorization record of the logged-in official
 * account. The account id and tokenL are read from the OfficialSDK singleton only when postBody
 * runs, so a login must have stored them before the request is sent. No info map is given to the
 * base class (null), so this request must not read info, and the callback passed in is the one
 * returned to the caller.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备授权表请求
 */
@SuppressWarnings("all")
public class QueryDeviceAuthRecordRequest extends LoginBaseRequest {
    public QueryDeviceAuthRecordRequest(String areaId, String areaKey, TPFNetCallback callback) {
        super(areaId, areaKey, null);
        this.callback = callback;
    }

    private final TPFNetCallback callback;

    @Override
    protected String postBody() {
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        String tokenL = OfficialSDK.getInstance().getOfficialInfo().getTokenL();
        // The signed text joins its parts with no separators and appends areaKey last; the id is
        // sent but not signed, e.g. areaId "7", tokenL "t", areaKey "k" gives "areaId=7tokenL=tk"
        // before hashing.
        String sign = "areaId=" + areaId +
                "tokenL=" + tokenL + areaKey;
        JSONObject body = new JSONObject();
        try {
            body.put("areaId", areaId);
            body.put("id", id);
            body.put("sign", EncryptUtils.encryptMD5ToString(sign));
            body.put("tokenL", tokenL);
            body.put("imei", TPFDevice.getUniqueDeviceId(true));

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
        return "/official/tokenL/query";
    }
}
