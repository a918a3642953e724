/*
 * Queues event work onto a single worker thread shared by stores, direct sends and timed flushes.
 * init installs the ReportConfig and starts a fixed-delay timer; enqueue, sendImmediately and
 * flush only post tasks, so callers never block on disk or network. pause and stop are flags
 * checked when an event is queued and again at each flush; stop also cancels the timer, and only a
 * later init clears stopped.
 */
package com.telvonix.sdk.event2;

import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.event.EventStore;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs every event task on one background thread, so stores, sends and deletes never overlap.
 * Events are stored first and sent at once; while paused or stopped they are only stored. A flush
 * (heart, resume, and every interval) sends the stored ones in batches and deletes them once the
 * data host takes them.
 */
public enum EventRegistry {
    INSTANCE;

    private static final String TAG = "TPF.EventRegistry";

    /**
     * Never shut down, so init after stop reuses the same thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private volatile ReportConfig config;
    private volatile boolean paused;
    private volatile boolean stopped;
    private ScheduledFuture<?> flushTimer;

    public synchronized void init(ReportConfig config) {
        this.config = config;
        stopped = false;
        // Cancelled without interrupting, so a flush already running finishes, and a repeated init
        // never leaves two timers.
        if (flushTimer != null) {
            flushTimer.cancel(false);
        }
        flushTimer = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendStored();
            }
        }, config.getInterval(), config.getInterval(), TimeUnit.MILLISECONDS);
    }

    public void enqueue(JSONObject payload) {
        // The flags are read on the caller's thread at queue time, so an event reported while
        // paused stays store-only even if resume comes before its task runs.
        executor.execute(new EventTask(payload, paused || stopped));
    }

    /**
     * 客户端事件，构建失败时为 null
     */
    public void dispatch(JSONObject payload) {
        if (payload == null) {
            TPFLog.w(TAG, "drop empty client event");
            return;
        }
        enqueue(payload);
    }

    public void sendImmediately(JSONObject payload) {
        executor.execute(new ForwardEventTask(payload));
    }

    public void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendStored();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // Cleared before flush, since sendStored returns at once while paused.
        paused = false;
        flush();
    }

    public synchronized void stop() {
        stopped = true;
        if (flushTimer != null) {
            flushTimer.cancel(false);
            flushTimer = null;
        }
    }

    public void handled(long eventId) {
        EventDispatcher.IdRegistry.remove(eventId);
    }

    /**
     * One batch of stored events to the batch endpoint; deleted unless the host answers 5xx.
     */
    @SuppressWarnings("unchecked")
    private void sendStored() {
        if (paused || stopped || config == null) {
            return;
        }
        Map<String, Object> stored = EventStore.getInstance().queryEvents(config.getQueueSize());
        if (stored == null || !stored.containsKey("array")) {
            return;
        }
        JSONArray array = (JSONArray) stored.get("array");
        // Parallel to array: the ids of the events in this batch, used to delete exactly them.
        List<Long> ids = (List<Long>) stored.get("id");
        if (array.length() == 0) {
            return;
        }
        Request request = new Request.Builder()
                .url(config.getUrl() + TPFUrl.Path.DATA_BATCH_REPORT)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toString()))
                .build();
        // execute blocks this worker thread, so queued stores wait for the answer;
        // try-with-resources closes the response.
        try (Response response = OkHttpUtil.getOkHttpClient().newCall(request).execute()) {
            // Example: 200 or 400 deletes the batch, while 503 or an IOException keeps it for the
            // next flush. One call sends only one batch of at most getQueueSize events, so 120
            // stored events need three flushes.
            if (response.code() < 500) {
                EventStore.getInstance().deleteEvents(ids);
            }
        } catch (IOException e) {
            TPFLog.e(TAG, "flush error:" + e.getMessage());
        }
    }
}
