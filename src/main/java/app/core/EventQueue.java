package app.core;

import java.util.concurrent.Executor;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class EventQueue {
    public EventQueue(Executor executor, String sdkKey, String collectorUrl, Object option) {
    }

    public void enqueue(String payload) {
    }
}
