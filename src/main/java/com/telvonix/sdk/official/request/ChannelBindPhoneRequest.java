/*
 * Binds a phone for a channel-authenticated account by adding area id, device id and device
 * description to the caller's info and posting that info object itself as the body.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;

public class ChannelBindPhoneRequest extends LoginBaseRequest {

    private final TPFNetCallback mCallback;

    public ChannelBindPhoneRequest(String areaId, String areaKey, TPFSdkInfo info,
                                    TPFNetCallback callback) {
        super(areaId, areaKey, info);

        mCallback = callback;
    }

    @Override
    protected String postBody() {

        // These keys are written into the caller's own info object, not a copy, so the caller sees
        // them afterwards. The device id here comes from TPFSdk.getDeviceId().
        info.put("areaId", areaId);
        info.put("imei", TPFSdk.getInstance().getDeviceId());
        info.put("deviceInfo", deviceInfo());

        return info.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return mCallback;
    }

    @Override
    String path() {
        return "/official/authentication/binding/channel/phone";
    }
}
