// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.sender;

import app.core.DeviceInfo;
import app.core.EventQueue;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

public class EventSender {
    public final PrefsStore prefsStore;
    public final SessionState session;
    public final EventQueue queue;
    public final Object requestFactory;
    public final Object deviceInfo;

    public EventSender(PrefsStore prefsStore, SessionState session, EventQueue queue, RequestBuilder requestFactory, DeviceInfo deviceInfo) {
        this.prefsStore = prefsStore;
        this.session = session;
        this.queue = queue;
        this.requestFactory = requestFactory;
        this.deviceInfo = deviceInfo;
    }
}
