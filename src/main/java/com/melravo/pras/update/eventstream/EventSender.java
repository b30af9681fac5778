/*
 * Events wait in a queue guarded by this object's lock. send either flushes at once or starts a
 * timer on the main looper. flush moves the queue into a batch, and post sends that batch through
 * NetworkApi as one POST. The body is serialized once and reused on every retry, and both timers
 * and retries run on the main thread's Handler.
 */
package com.melravo.pras.update.eventstream;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.melravo.pras.sdk.update.network.NetworkApi;
import com.melravo.pras.update.util.DebugSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts queued events as a JSON array to endpoint.url: once eventsBatchSize are queued, or
 * sendBatchTimeout ms after the first. A failed post is retried retriesNumber times, retryTimeout
 * ms apart; with storeEvents, the events of a post that finally failed wait for the next post.
 */
public class EventSender {
    public static class Endpoint {
        public String url;
    }

    public final Endpoint endpoint = new Endpoint();
    public int eventsBatchSize;
    public int sendBatchTimeout;
    public int retriesNumber;
    public int retryTimeout;
    public boolean storeEvents;

    private final List<JSONObject> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance lets removeCallbacks in flush cancel exactly the timer that send
     * posted.
     */
    private final Runnable flushTask = this::flush;

    public synchronized void send(JSONObject event, boolean immediately) {
        queue.add(event);
        // With eventsBatchSize 3, the first event starts the timer, the second waits, and the
        // third flushes. With 0 or less, every send flushes at once.
        if (immediately || queue.size() >= eventsBatchSize) {
            flush();
        } else if (queue.size() == 1) {
            // Only the first event of a batch starts the timer; the events that follow rely on
            // that same timer.
            handler.postDelayed(flushTask, sendBatchTimeout);
        }
    }

    private synchronized void flush() {
        // Cancelling the timer stops a flush triggered by size or by immediately from being
        // followed by a second flush for the same batch.
        handler.removeCallbacks(flushTask);
        // Without a URL, the events stay queued and nothing is sent.
        if (queue.isEmpty() || endpoint.url == null) {
            return;
        }
        // The copy belongs to this post and its retries. Clearing the queue lets new events start
        // a new batch while this one is still in flight.
        List<JSONObject> batch = new ArrayList<>(queue);
        queue.clear();
        post(batch, retriesNumber);
    }

    private void post(final List<JSONObject> batch, final int retriesLeft) {
        final byte[] body = new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8);
        Request<String> request = new StringRequest(Request.Method.POST, endpoint.url,
                response -> DebugSettings.log("Events sent: " + batch.size()),
                error -> {
                    // With retriesNumber 2, failures post again with 1 and then 0 retries left,
                    // and the third failure gives up.
                    if (retriesLeft > 0) {
                        handler.postDelayed(() -> post(batch, retriesLeft - 1), retryTimeout);
                    } else if (storeEvents) {
                        synchronized (EventSender.this) {
                            // Failed events go back to the front, so they stay ahead of events
                            // queued since. The lock is the one send and flush use.
                            queue.addAll(0, batch);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        NetworkApi.getInstance().addRequest(request);
    }
}
