/*
 * Volley JSON object request that keeps JsonObjectRequest's body, parsing and listeners and only
 * overrides getHeaders, returning a map built from the single pair content-type: application/json.
 */
package app.shopify;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class JsonContentRequest extends JsonObjectRequest {
    public JsonContentRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return app.callback.OneEntryMap.of(
                "content-type",
                "application/json");
    }
}
