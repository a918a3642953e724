/*
 * Submits real-name verification data. The caller's TPFSdkInfo must already hold idCard and
 * realName; postBody adds areaId, the device id and a sign field to that same object and
 * serializes it as the body. The headers carry the app and channel ids from TPFSdk in a fresh map,
 * so no base-class headers are kept. The path goes through getPath, as the account registration
 * path does.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.TPFDevice;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthRequest extends LoginBaseRequest {
    public RealNameAuthRequest(String areaId, String areaKey, TPFSdkInfo info, TPFNetCallback callback) {
        super(areaId, areaKey, info);
        mCallback = callback;
    }

    private final TPFNetCallback mCallback;

    @Override
    protected Map<String, String> header() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", TPFSdk.getInstance().getAppIDEx());
        headers.put("channelId", TPFSdk.getInstance().getChannelIDEx());
        return headers;
    }

    @Override
    protected String postBody() {
        info.put("areaId", areaId);
        info.put("imei", TPFDevice.getUniqueDeviceId(true));
        info.put("sign", "sign");
        // When publicKey is set, the ID card number and real name are overwritten inside the
        // shared info object with values from Utils.encryptLoginMsg. Because info itself changes,
        // each further call to postBody would encrypt the stored values again. Without a key they
        // are sent as given.
        if(!TextUtils.isEmpty(publicKey)) {
            String idCard = info.getString("idCard");
            String realName = info.getString("realName");
            idCard = Utils.encryptLoginMsg(idCard, publicKey);
            realName = Utils.encryptLoginMsg(realName, publicKey);

            info.put("idCard", idCard);
            info.put("realName", realName);
        }
        return info.toString();
    }

    @Override
    String path() {
        return getPath("/official/register/identityVerification");
    }

    @Override
    protected TPFNetCallback callback() {
        return mCallback;
    }
}
