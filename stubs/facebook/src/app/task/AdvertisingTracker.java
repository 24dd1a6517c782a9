// Stand-in declaration of a Facebook SDK internal (advertising-id tracking) under the name the merged library code uses; no behaviour.
package app.task;

public final class AdvertisingTracker {
    public static boolean enabled;

    private AdvertisingTracker() {
    }

    public static void initialize() {
    }
}
