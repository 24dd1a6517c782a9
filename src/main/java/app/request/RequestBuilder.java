package app.request;

import java.util.HashMap;
import java.util.Map;

import app.codec.ValueCodec;
import app.core.RequestEncoder;

/**
 * One event of the product tracker: a header (event name, ids) and a body of values (the push
 * plugin calls the body its params). The instance made with an encoder is the tracker's request
 * factory, which writes a built event as the JSON text the queue sends.
 */
public class RequestBuilder {
    public Map<String, Object> header = new HashMap<>();
    public Map<String, Object> body = new HashMap<>();
    /**
     * params is the same map as body, not a copy, so writes through either are seen by both.
     * Reassigning body would split them.
     */
    public Map<String, Object> params = body;
    private RequestEncoder encoder;

    public RequestBuilder() {
    }

    public RequestBuilder(RequestEncoder encoder, ValueCodec codec) {
        this.encoder = encoder;
    }

    /** An event of this visitor's session: name, persistent id and session id. */
    public static RequestBuilder newEvent(String name, String persistentId, String sessionId) {
        RequestBuilder event = new RequestBuilder();
        // The header keys are single letters: n is the name, p the persistent or visitor id, s the
        // session, a the account and u the user.
        event.header.put("n", name);
        event.header.put("p", persistentId);
        event.setSessionId(sessionId);
        return event;
    }

    /** An event of the account's visitor (the push plugin's form). */
    public static RequestBuilder create(String name, String accountId, String visitorId) {
        RequestBuilder event = new RequestBuilder();
        event.header.put("n", name);
        event.header.put("a", accountId);
        event.header.put("p", visitorId);
        return event;
    }

    public void setSessionId(String sessionId) {
        header.put("s", sessionId);
    }

    /** The logged-in user's id, when there is one. */
    public void addUserId(String userId) {
        // A null or empty id leaves any earlier u in place; it does not clear it.
        if (userId != null && !userId.isEmpty()) {
            header.put("u", userId);
        }
    }

    public void appendExtra(Map<String, Object> extra) {
        if (extra != null) {
            // Extra values overwrite body keys of the same name.
            body.putAll(extra);
        }
    }

    public Map<String, Object> toMap() {
        return build();
    }

    public Map<String, Object> build() {
        Map<String, Object> event = new HashMap<>();
        // The header and body maps go in as they are, so changes made after build() show in the
        // built map.
        event.put("h", header);
        event.put("b", body);
        return event;
    }

    public String serialize(Map<String, Object> map) {
        // Without an encoder (the plain constructor), each call makes a new RequestEncoder.
        return (encoder != null ? encoder : new RequestEncoder()).encode(map);
    }
}
