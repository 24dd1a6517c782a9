package app.repository;

import app.config.SdkConfig;
import app.core.DeviceInfo;
import app.core.EventQueue;
import app.request.RequestBuilder;
import app.sender.EventSender;
import app.session.PrefsStore;
import app.session.SessionState;

/** What the push plugin sends with: the tracker's settings, session and request factory, and a sender on the tracker's queue. */
public class PushRepository {
    public final SdkConfig settings = new SdkConfig();
    public final SessionState session;
    public final RequestBuilder serializer;
    public final EventSender sender;

    public PushRepository(PrefsStore store, SessionState session, EventQueue queue, RequestBuilder requestFactory, DeviceInfo deviceInfo) {
        this.session = session;
        this.serializer = requestFactory;
        // The sender gets the same store, session, queue and request factory, so its events go out
        // on the tracker's queue.
        this.sender = new EventSender(store, session, queue, requestFactory, deviceInfo);
    }
}
