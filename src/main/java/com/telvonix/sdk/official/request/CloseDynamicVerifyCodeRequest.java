/*
 * Turns off dynamic verification for the current account. Unlike the JSON-body requests here, it
 * sends its parameters as a query map (areaId, the current official id and an MD5 sign). It also
 * adds a JSON content type on top of the base appId header.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class CloseDynamicVerifyCodeRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public CloseDynamicVerifyCodeRequest(String areaId, String areaKey, TPFNetCallback callback) {
        super(areaId, areaKey, null);
        this.callback = callback;
    }

    @Override
    protected Map<String, String> header() {
        // Starting from the base map keeps appId. The base builds a new HashMap on every call, so
        // adding to it stays local to this request.
        Map<String, String> map = super.header();
        map.put("Content-Type", "application/json; charset=utf-8");
        return map;
    }

    @Override
    protected Map<String, String> queryBody() {
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        // For example, areaId "1", id "42" and key "k" sign "areaId=1id=42k".
        String sign = "areaId=" + areaId + "id=" + id + areaKey;

        Map<String, String> map = new HashMap<>();
        map.put("areaId", areaId);
        map.put("id", id);
        map.put("sign", EncryptUtils.encryptMD5ToString(sign));
        return map;
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/auxiliary/fetch_phone/dynamic/verify";
    }
}
