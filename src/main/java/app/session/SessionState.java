package app.session;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The tracker's current session: whether it has started, its id, the user id and the extra values its start event carries. */
public class SessionState {
    public SessionStatus status = SessionStatus.NOT_STARTED;
    /**
     * Each instance has its own id from the start, before any session start event.
     */
    public String sessionId = UUID.randomUUID().toString();
    public String userId;
    public Map<String, Object> extraParameters = new HashMap<>();

    public String getSessionId() {
        return sessionId;
    }

    /**
     * This returns the user id, which stays null until one is set.
     */
    public String getVisitorId() {
        return userId;
    }

    public void putContext(Map<String, Object> context) {
        extraParameters.putAll(context);
    }

    public void onUserIdChanged() {
    }
}
