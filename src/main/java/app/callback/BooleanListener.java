package app.callback;

/***
 * Listener notified with a boolean result
 */
public interface BooleanListener {
    /**
     * Called once when the operation finishes.
     */
    void onDone(boolean success);
}
