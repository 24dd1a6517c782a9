// Stand-in declaration of a Facebook SDK internal feature (enabled by the feature manager) under the name the merged library code uses; no behaviour.
package analytics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final AtomicBoolean enabled = new AtomicBoolean();

    private AnalyticsTracker() {
    }

    public static void enable() {
    }
}
