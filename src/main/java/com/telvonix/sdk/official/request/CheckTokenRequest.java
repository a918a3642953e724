/*
 * Checks a third-party channel login token by posting the platform id and the caller's extension
 * JSON together with device data. The result goes to OfficialSDK.checkTokenResultWithPlatform. The
 * platform id and extension are kept on the request so the inner callback can return them with the
 * server's reply, letting the receiver match each result to its platform and extra data.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckTokenRequest extends LoginBaseRequest {

    private final int mPlatformId;
    private final CheckTokenCallback callback;
    private final JSONObject extension;

    public CheckTokenRequest(int platformId, String areaId, String areaKey, JSONObject extension) {
        super(areaId, areaKey, null);
        this.callback = new CheckTokenCallback();
        this.extension = extension;
        this.mPlatformId = platformId;
    }

    @Override
    protected String postBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("areaId", areaId);
            object.put("platId", mPlatformId);
            // extension is nested as a JSON object rather than a string. If it is null, org.json's
            // put removes the key, so the body then has no extension field.
            object.put("extension", extension);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
            object.put("deviceInfo", deviceInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }

    @Override
    String path() {
        return "/official/authentication/check/channel/token";
    }

    /**
     * This inner class is non-static so it can read mPlatformId and extension from the request
     * that created it.
     */
    private final class CheckTokenCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int code, String msg, JSONObject json) {
            OfficialSDK.getInstance().checkTokenResultWithPlatform(mPlatformId, code,
                    msg, extension, json);
        }

        @Override
        protected void handleFail(int code, String msg) {
            // Failure goes through the same method as success with null data, which is the only
            // thing that separates the two outcomes for the receiver.
            OfficialSDK.getInstance().checkTokenResultWithPlatform(mPlatformId, code,
                    msg, extension, null);
        }
    }
}
