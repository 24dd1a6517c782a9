package com.belrito.base.util;

/** The product tracker's session of the app: one per process, made on first use. */
public final class TrackingManager {

    private static TrackingManager instance;

    /** When the session began (ms since the epoch). */
    public final long startedAt = System.currentTimeMillis();

    private TrackingManager() {
    }

    /**
     * Made on the first call, so startedAt is the time of first use, not of process start.
     */
    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }
}
