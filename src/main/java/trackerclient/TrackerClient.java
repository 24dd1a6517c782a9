package trackerclient;

import java.util.Map;

import app.analytics.Tracker;

/** The product tracker's client: a named event with its values goes to the configured tracker's collector. */
public final class TrackerClient {

    public void track(String event, Map<String, ?> values) {
        // With no tracker configured the event is dropped, not queued.
        if (Tracker.instance != null) {
            Tracker.startSessionAndGetCollector().trackEvent(event, values);
        }
    }
}
