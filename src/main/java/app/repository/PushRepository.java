package app.repository;

import app.config.SdkConfig;
import app.core.DeviceInfo;
import app.core.EventQueue;
import app.request.RequestBuilder;
import app.sender.EventSender;
import app.session.PrefsStore;
import app.session.SessionState;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class PushRepository {
    public final SdkConfig settings = new SdkConfig();
    public final SessionState session;
    public final RequestBuilder serializer;
    public final EventSender sender;

    public PushRepository(PrefsStore store, SessionState session, EventQueue queue, RequestBuilder requestFactory, DeviceInfo deviceInfo) {
        this.session = session;
        this.serializer = requestFactory;
        this.sender = new EventSender(store, session, queue, requestFactory, deviceInfo);
    }
}
