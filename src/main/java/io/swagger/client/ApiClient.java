package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The backend's HTTP client: base path, bearer token, default headers (the app keeps its
 * request id under "x-shopney-request-id" there), OkHttp for transport and Gson for JSON.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** The default headers sent with every call (the app writes this map directly). */
    public final Map<String, String> defaultHeaderMap = new HashMap<>();

    private String basePath = "https://backend.app.example";
    private String accessToken;
    private OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new GsonBuilder().create();

    public String getBasePath() {
        return basePath;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
        return this;
    }

    /** The token sent as "Authorization: Bearer ..." with every later call. */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getDefaultHeaderMap() {
        return defaultHeaderMap;
    }

    public ApiClient addDefaultHeader(String name, String value) {
        defaultHeaderMap.put(name, value);
        return this;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ApiClient setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public Gson getGson() {
        return gson;
    }

    /** Query parameters from name, value pairs, in order; null values are skipped when sent. */
    public static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        // A trailing name with no value is dropped. A repeated name keeps its first position but
        // takes the last value. Names must be Strings.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /** Escapes one path segment. */
    public static String escapeString(String value) {
        // URLEncoder writes a space as "+" and a real plus as "%2B", so only spaces become %20.
        // For example, "a b+c" gives "a%20b%2Bc".
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * Builds a call to basePath + path. Query parameters with a null value are left out; the
     * body, when given, is sent as JSON. The headers are read now, on the caller's thread.
     */
    public Call buildCall(String method, String path, Map<String, Object> query,
                          Map<String, String> headers, Object body) {
        // Throws IllegalArgumentException on the caller's thread when basePath + path is not a
        // valid URL.
        HttpUrl.Builder url = HttpUrl.get(basePath + path).newBuilder();
        if (query != null) {
            for (Map.Entry<String, Object> param : query.entrySet()) {
                if (param.getValue() != null) {
                    url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url.build()).header("Accept", "application/json");
        // A later header of the same name replaces an earlier one. Per-call headers override
        // Authorization, which overrides the defaults.
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // An empty token sends no Authorization header, the same as null.
        if (accessToken != null && !accessToken.isEmpty()) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        RequestBody requestBody = null;
        if (body != null) {
            // Gson, as built here, leaves null fields out of the JSON.
            requestBody = RequestBody.create(gson.toJson(body), JSON);
        } else if (!method.equals("GET") && !method.equals("DELETE")) {
            // OkHttp refuses POST, PUT and PATCH without a body, so they get an empty one. Passing
            // a body with GET makes OkHttp throw.
            requestBody = RequestBody.create("", JSON);
        }
        return httpClient.newCall(request.method(method, requestBody).build());
    }

    /**
     * Runs the call on OkHttp's threads. A 2xx answer is parsed as returnType (null for no
     * content) and passed to onSuccess; other answers, transport errors and unreadable bodies go
     * to onFailure with the HTTP status (0 when none arrived).
     */
    public <T> Call executeAsync(Call call, Type returnType, ApiCallback<T> callback) {
        // The returned call can be cancelled. OkHttp then reports an IOException, which reaches
        // onFailure with status 0.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                int code = response.code();
                Map<String, List<String>> headers = response.headers().toMultimap();
                String text;
                try (ResponseBody body = response.body()) {
                    // The whole body is read into memory. try-with-resources closes it on every
                    // path.
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    callback.onDownloadProgress(bytes.length, bytes.length, true);
                    text = new String(bytes, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    callback.onFailure(new ApiException(e.toString(), e, code, headers, null), code, headers);
                    return;
                }
                if (!response.isSuccessful()) {
                    // The reason phrase may be empty, for example over HTTP/2. The body text is
                    // kept in the exception.
                    callback.onFailure(new ApiException(response.message(), null, code, headers, text), code, headers);
                    return;
                }
                T result;
                try {
                    // A null returnType (Void calls) or a blank body gives a null result. Gson
                    // reports parse errors as RuntimeExceptions.
                    result = returnType == null || text.isBlank() ? null : gson.fromJson(text, returnType);
                } catch (RuntimeException e) {
                    callback.onFailure(new ApiException("Unreadable answer: " + e.getMessage(), e, code, headers, text),
                            code, headers);
                    return;
                }
                callback.onSuccess(result, code, headers);
            }
        });
        return call;
    }
}
