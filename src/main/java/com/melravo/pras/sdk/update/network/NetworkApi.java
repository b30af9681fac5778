/*
 * Holds one process-wide Volley request queue, built lazily without a response cache and started
 * on first use, and applies a timeout and retry policy to each request before adding it to that
 * queue.
 */
package com.melravo.pras.sdk.update.network;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class NetworkApi {

    private static NetworkApi instance;
    private RequestQueue queue;

    private NetworkApi() {
    }

    public synchronized static NetworkApi getInstance() {
        if (instance == null) {
            instance = new NetworkApi();
        }
        return instance;
    }

    /**
     * The queue is built and started on the first add and reused afterwards; NoCache means every
     * response comes from the network.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            Cache cache = new NoCache();
            Network network = new BasicNetwork(new HurlStack());
            queue = new RequestQueue(cache, network);
            queue.start();
        }
        return queue;
    }

    public void addRequest(Request request) {
        // Defaults to a 30000 ms timeout and one retry.
        addRequest(request, 30 * 1000);
    }

    public void addRequest(Request request, int timeout) {
        addRequest(request, timeout, 1);
    }

    public void addRequest(Request request, int timeout, int retryCount) {
        // DefaultRetryPolicy takes the timeout in milliseconds and applies Volley's default
        // backoff multiplier between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue().add(request);
    }
}
