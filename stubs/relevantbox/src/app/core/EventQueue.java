// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.core;

import app.executor.LimitedExecutor;

public class EventQueue {
    public EventQueue(LimitedExecutor executor, String sdkKey, String collectorUrl, Object option) {
    }

    public void enqueue(String payload) {
    }
}
