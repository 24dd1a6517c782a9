package app.callback;

/**
 * Boolean async callback
 */
public interface BooleanCallback {
    /**
     * Called once with the outcome of an asynchronous operation.
     */
    void onResult(boolean success);
}
