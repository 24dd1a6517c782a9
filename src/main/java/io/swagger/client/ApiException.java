package io.swagger.client;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A failed backend call: the HTTP status (0 when no answer arrived), the message, the response
 * headers and body. The app logs these with Gson, so it is written as {code, message, responseBody}.
 */
@JsonAdapter(ApiException.JsonForm.class)
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;
    private final Map<String, List<String>> responseHeaders;
    private final String responseBody;

    /**
     * Code 0 with no headers or body, for failures raised before any request is sent.
     */
    public ApiException(String message) {
        this(message, null, 0, null, null);
    }

    /**
     * The message is the cause's toString, which includes its class name.
     */
    public ApiException(Throwable cause) {
        this(cause.toString(), cause, 0, null, null);
    }

    public ApiException(String message, Throwable cause, int code,
                        Map<String, List<String>> responseHeaders, String responseBody) {
        super(message, cause);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /** Writes the exception as a small JSON object; reading one back is not supported. */
    static final class JsonForm extends TypeAdapter<ApiException> {
        /**
         * Without this adapter, Gson would reflect over Throwable's own fields, including the
         * cause and stack trace. The headers are left out as well.
         */
        @Override
        public void write(JsonWriter out, ApiException e) throws IOException {
            if (e == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("code").value(e.code);
            out.name("message").value(e.getMessage());
            out.name("responseBody").value(e.responseBody);
            out.endObject();
        }

        @Override
        public ApiException read(JsonReader in) throws IOException {
            // Consumes the value so the reader stays in step. An ApiException read through Gson is
            // always null.
            in.skipValue();
            return null;
        }
    }
}
