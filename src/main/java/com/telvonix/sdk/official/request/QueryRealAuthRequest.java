/*
 * Queries the real-name verification status of the logged-in official account and posts it to the
 * identity query path. The id and tokenL are read from the OfficialSDK singleton when the body is
 * built. The body is collected in a TPFSdkInfo and serialized with its toString, not built as a
 * JSONObject directly.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

/**
 * 描述：查询实名认证
 */
public class QueryRealAuthRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public QueryRealAuthRequest(String areaId, String areaKey, TPFNetCallback callback) {
        super(areaId, areaKey, null);
        this.callback = callback;
    }

    @Override
    protected String postBody() {
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        String tokenL = OfficialSDK.getInstance().getOfficialInfo().getTokenL();
        // Unlike the device record query, the id is signed too, placed between areaId and tokenL,
        // so all three values plus areaKey feed the hash.
        String sign = "areaId=" + areaId +
                "id=" + id + "tokenL=" + tokenL + areaKey;
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("areaId", areaId);
        info.put("id", id);
        info.put("tokenL", tokenL);
        info.put("imei", TPFDevice.getUniqueDeviceId(true));
        info.put("sign", EncryptUtils.encryptMD5ToString(sign));
        return info.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/additional/q_identity";
    }
}
