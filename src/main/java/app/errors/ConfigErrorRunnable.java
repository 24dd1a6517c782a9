package app.errors;

import app.shopify.InitialConfigCallback;
import app.shopify.RequestErrorLogger;
import io.swagger.client.ApiException;

/** A failed initial-config request, on the main thread: logged, then tried again or replaced by the cached config. */
public final class ConfigErrorRunnable implements Runnable {
    public final InitialConfigCallback callback;
    public final ApiException error;
    public final String tag;
    public final int statusCode;

    public ConfigErrorRunnable(InitialConfigCallback callback, ApiException error, String tag, int statusCode) {
        this.callback = callback;
        this.error = error;
        this.tag = tag;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        RequestErrorLogger.logRequestFailure("", error, "Appvendor", "/api/config/initialData", tag);
        // Logged before the owner is told, so the failure is recorded even if the owner's failure
        // handler throws.
        callback.owner.onInitialDataFailed(error, statusCode);
    }
}
