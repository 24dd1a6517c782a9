package app.sender;

import app.core.DeviceInfo;
import app.core.EventQueue;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class EventSender {
    public final PrefsStore prefsStore;
    public final SessionState session;
    public final EventQueue queue;
    public final RequestBuilder requestFactory;
    public final DeviceInfo deviceInfo;

    public EventSender(PrefsStore prefsStore, SessionState session, EventQueue queue, RequestBuilder requestFactory, DeviceInfo deviceInfo) {
        this.prefsStore = prefsStore;
        this.session = session;
        this.queue = queue;
        this.requestFactory = requestFactory;
        this.deviceInfo = deviceInfo;
    }

    public void send(String payload) {
    }

    public void sendEvent(String payload, String path) {
    }
}
