/*
 * Submits each request to one shared cached pool of daemon threads. Concurrent requests run in
 * parallel, idle threads are reused, and a pending request never keeps the process alive.
 */
package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a server request off the main thread. The callable's result, or null when it throws, goes
 * to the callback on that same background thread; callers move to the UI thread themselves.
 */
public class AsyncRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncRequest");
        thread.setDaemon(true);
        return thread;
    });

    /** Receives the request's result; null when the request failed. */
    public interface Callback {
        void onComplete(JSONObject result);
    }

    public void execute(final Callable callable, final Callback callback) {
        EXECUTOR.execute(() -> {
            JSONObject result;
            try {
                // A result that is not a JSONObject fails this cast, and the catch turns that into
                // null as well.
                result = (JSONObject) callable.call();
            } catch (Exception e) {
                result = null;
            }
            callback.onComplete(result);
        });
    }
}
