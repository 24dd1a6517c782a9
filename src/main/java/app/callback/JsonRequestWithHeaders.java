package app.callback;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Json Object Request with a JSON content type header; the request body is always sent empty.
 */
public class JsonRequestWithHeaders extends JsonObjectRequest {

    /**
     * The given request body is ignored and null is sent to the parent constructor.
     */
    public JsonRequestWithHeaders(int method, String url, @Nullable JSONObject jsonRequest, Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> getHeaders() {
        // Every request of this type sends only this header.
        return OneEntryMap.of("Content-type", "application/json");
    }
}
