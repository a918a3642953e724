/*
 * Posts the payload once as an AnalysisMessageRequest and logs the response body. It does not
 * store the payload or retry, and an IOException is only logged.
 */
package com.telvonix.sdk.event2;

import okhttp3.Response;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import org.json.JSONObject;

import com.telvonix.sdk.net.data.AnalysisMessageRequest;
import com.telvonix.sdk.net.data.EventRequest;

public class ForwardEventTask implements Runnable {

    private final JSONObject payload;

    public ForwardEventTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        EventRequest request = new AnalysisMessageRequest(payload);
        try (Response response = OkHttpUtil.getOkHttpClient().newCall(request.buildRequest()).execute()) {
            if (response.body() != null) {
                TPFLog.d("TPF.ForwardEvent", "forward result:" + response.body().string());
            }
        } catch (IOException e) {
            TPFLog.e("TPF.ForwardEvent", "ForwardEventTaskError:" + e.getMessage());
        }
    }
}
