// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.session;

import java.util.HashMap;
import java.util.Map;

public class SessionState {
    public SessionStatus status = SessionStatus.SESSION_INITIALIZED;
    public String userId;
    public Map<String, Object> extraParameters = new HashMap<>();

    public void putContext(Map<String, Object> context) {
    }

    public String getSessionId() {
        return null;
    }

    public void onUserIdChanged() {
    }
}
