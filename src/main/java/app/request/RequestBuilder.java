package app.request;

import java.util.HashMap;
import java.util.Map;

import app.codec.ValueCodec;
import app.core.RequestEncoder;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class RequestBuilder {
    public Map<String, Object> header = new HashMap<>();
    public Map<String, Object> body = new HashMap<>();
    public Map<String, Object> params = new HashMap<>();

    public RequestBuilder() {
    }

    public RequestBuilder(RequestEncoder encoder, ValueCodec codec) {
    }

    public static RequestBuilder newEvent(String name, String persistentId, String sessionId) {
        return new RequestBuilder();
    }

    public static RequestBuilder create(String name, String accountId, String visitorId) {
        return new RequestBuilder();
    }

    public void setSessionId(String sessionId) {
    }

    public void addUserId(String userId) {
    }

    public void appendExtra(Map<String, Object> extra) {
    }

    public Map<String, Object> toMap() {
        return build();
    }

    public Map<String, Object> build() {
        return new HashMap<>();
    }

    public String serialize(Map<String, Object> map) {
        return "";
    }
}
