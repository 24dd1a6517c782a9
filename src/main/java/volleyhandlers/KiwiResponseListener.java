package volleyhandlers;

import com.android.volley.Response;

import kiwi.KiwiSizeChartCallback;

/** Passes the size chart service's answer on to its callback. */
public final class KiwiResponseListener implements Response.Listener<String> {
    private final KiwiSizeChartCallback callback;

    public KiwiResponseListener(KiwiSizeChartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Any answer Volley delivers here counts as success, even an empty body.
        callback.onResult(true, response);
    }
}
