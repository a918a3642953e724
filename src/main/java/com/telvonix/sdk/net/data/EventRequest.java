/*
 * Wraps one JSON payload and turns it into an OkHttp POST. buildRequest only builds the request;
 * sending it is left to the caller.
 */
package com.telvonix.sdk.net.data;

import com.telvonix.sdk.constant.TPFUrl;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * POST of one event payload as JSON to url(), by default the game event endpoint.
 */
public class EventRequest {

    private final JSONObject payload;

    public EventRequest(JSONObject payload) {
        this.payload = payload;
    }

    protected String url() {
        return TPFUrl.Host.TPF_DATA + TPFUrl.Path.DATA_REPORT;
    }

    /**
     * url() is called here, so a subclass override decides the target. The payload is serialized
     * at this point, so changes made to it after this call are not sent.
     */
    public Request buildRequest() {
        return new Request.Builder()
                .url(url())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload.toString()))
                .build();
    }
}
