package app.sender;

import app.core.DeviceInfo;
import app.core.EventQueue;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

/** Hands the tracker's session events and the push plugin's events to the queue. */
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

    /**
     * Sent on the queue's default path.
     */
    public void send(String payload) {
        queue.enqueue(payload);
    }

    /** Sends to the collector's path for this kind of event ("feedback" for push opens). */
    public void sendEvent(String payload, String path) {
        // The payload is the already written JSON text; the path only picks where the queue sends
        // it.
        queue.enqueue(payload, path);
    }
}
