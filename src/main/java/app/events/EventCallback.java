package app.events;

/**
 * Called back with two values when an awaited step has happened (the posting runnable passes
 * null, null).
 */
public interface EventCallback {
    /**
     * Implementations must accept null for both arguments.
     */
    void onEvent(Object first, Object second);
}
