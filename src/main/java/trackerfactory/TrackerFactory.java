package trackerfactory;

import trackerclient.TrackerClient;

/** The product tracker of the process and its client. */
public final class TrackerFactory {
    /**
     * Created with the class, so there is one per process.
     */
    private static final TrackerFactory INSTANCE = new TrackerFactory();

    /**
     * Typed as Object: callers cast it to TrackerClient to track.
     */
    public final Object client = new TrackerClient();

    public static TrackerFactory get() {
        return INSTANCE;
    }

    private TrackerFactory() {
    }
}
