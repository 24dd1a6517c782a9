/*
 * Posts tracker payloads to the collector off the caller's thread: enqueue wraps each payload and
 * path in a task for the executor, and post opens the connection, writes the body, reads the
 * status and disconnects. A failure is only logged; nothing is retried or thrown back.
 */
package app.core;

import android.util.Log;

import com.belrito.BelritoApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * Sends the tracker's events to its collector, in order, on the queue's own executor: each payload
 * is POSTed as JSON to {@code <collectorUrl>/<path>/<sdkKey>} (path "e" for events).
 */
public class EventQueue {
    private final Executor executor;
    private final String sdkKey;
    private final String collectorUrl;

    public EventQueue(Executor executor, String sdkKey, String collectorUrl, Object option) {
        this.executor = executor;
        this.sdkKey = sdkKey;
        this.collectorUrl = collectorUrl;
    }

    public void enqueue(String payload) {
        enqueue(payload, "e");
    }

    public void enqueue(String payload, String path) {
        // Returns at once; the send runs whenever the executor runs the task.
        executor.execute(() -> post(payload, path));
    }

    private void post(String payload, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    BelritoApplication.hostUrl(collectorUrl + "/" + path + "/" + sdkKey)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream before getResponseCode lets the request complete and the answer
            // be read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            // An error status is only logged, so the payload is dropped.
            if (connection.getResponseCode() >= 400) {
                Log.d("RB", "Collector answered " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.d("RB", "Event not sent: " + e.getMessage());
        }
    }
}
