package trackerclient;

import com.belrito.base.util.AnalyticsManager;

import java.util.Map;

/** The product tracker's client: records a named event with its values in the app analytics. */
public final class TrackerClient {

    public void track(String event, Map<String, ?> values) {
        AnalyticsManager.getInstance().trackEvent(event, values);
    }
}
