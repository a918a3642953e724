/*
 * Builds one privacy event report for the proxy service. The constructor fixes the method name and
 * service. getReqBody supplies a single JSON object holding app, channel, version, event and
 * device. url and callback tell the base request where to send the body and what to do with the
 * reply.
 */
package com.telvonix.sdk.protocol;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a privacy protocol event: 10001 agree, 10003 revoke. Fire and forget: the reply is only
 * logged.
 */
public class ProtocolEventRequest extends BaseNewProxyRequest {

    private static final String TAG = "TPF." + ProtocolEventRequest.class.getName();
    private final int eventId;

    /**
     * Package-private, so only code in this package creates reports; eventId is sent as given,
     * unchecked.
     */
    ProtocolEventRequest(int eventId) {
        super("reportPrivacyEvent", "srv-server");
        this.eventId = eventId;
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        JSONObject json = new JSONObject();
        // A failed put keeps the fields added so far, and the object is still appended, so the
        // body always holds exactly one entry.
        try {
            json.put("appId", TPFSdk.getInstance().getAppIDEx());
            json.put("channelId", TPFSdk.getInstance().getChannelIDEx());
            json.put("clientVersion", TPFUtil.getAppVersion());
            json.put("eventId", eventId);
            json.put("deviceId", TPFSdk.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json);
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/jsonMsgCheckSign";
    }

    @Override
    protected TPFHttpCallback callback() {
        // A new callback per request; neither branch retries, so a failed report is not sent
        // again.
        return new TPFHttpCallback() {

            @Override
            public void onSuccess(String data) {
                TPFLog.d(TAG, "event " + eventId + " reported: " + data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                TPFLog.w(TAG, "event " + eventId + " not reported: " + strMsg);
            }

        };
    }
}
