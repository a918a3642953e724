/*
 * Makes url() abstract again, so each subclass must name its endpoint, while payload handling and
 * request building still come from EventRequest.
 */
package com.telvonix.sdk.net.data;

import org.json.JSONObject;

/**
 * Base of the data requests that name their own endpoint; an EventRequest, so tasks send either.
 */
public abstract class BaseDataRequest extends EventRequest {

    public BaseDataRequest(JSONObject payload) {
        super(payload);
    }

    @Override
    protected abstract String url();
}
