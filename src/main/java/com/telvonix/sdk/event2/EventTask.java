/*
 * Stores the payload in EventStore first, then, unless cacheOnly is set, posts it as an
 * EventRequest. The stored copy is deleted only when the response status does not start with 5 and
 * the insert returned an id other than -1. A 5xx status or an IOException leaves the copy stored.
 * The registry is told the event is handled on every path.
 */
package com.telvonix.sdk.event2;

import okhttp3.Response;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import org.json.JSONObject;

import com.telvonix.sdk.event.EventStore;
import com.telvonix.sdk.net.data.EventRequest;

public class EventTask implements Runnable {

    private final JSONObject payload;
    private final boolean cacheOnly;

    public EventTask(JSONObject payload, boolean cacheOnly) {
        this.payload = payload;
        this.cacheOnly = cacheOnly;
    }

    @Override
    public void run() {
        String encoded = this.payload.toString();
        long eventId = EventStore.getInstance().insertEvent(encoded);
        if (cacheOnly) {
            EventRegistry.INSTANCE.handled(eventId);
            return;
        }
        EventRequest request = new EventRequest(payload);
        try (Response response = OkHttpUtil.getOkHttpClient().newCall(request.buildRequest()).execute()) {
            String code = String.valueOf(response.code());
            // For example, 200 or 400 deletes the stored copy, while 503 keeps it.
            if (!code.startsWith("5") && eventId != -1) {
                EventStore.getInstance().deleteEvent(eventId);
            }
        } catch (IOException e) {
            TPFLog.e("TPF.EventTask", "EventTaskError:" + e.getMessage());
        }
        EventRegistry.INSTANCE.handled(eventId);
    }
}
