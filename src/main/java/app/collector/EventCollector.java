package app.collector;

import java.util.Map;

import app.core.EventQueue;
import app.processor.ProcessorList;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

/**
 * What the app tracks once the session has started: a named event with its values, sent as a
 * "Collection" event of the visitor's session.
 */
public class EventCollector {
    private final PrefsStore prefsStore;
    private final SessionState session;
    private final EventQueue queue;
    private final RequestBuilder requestFactory;

    public EventCollector(PrefsStore prefsStore, SessionState session, EventQueue queue, RequestBuilder requestFactory, ProcessorList processors) {
        this.prefsStore = prefsStore;
        this.session = session;
        this.queue = queue;
        this.requestFactory = requestFactory;
    }

    public void trackEvent(String name, Map<String, ?> params) {
        // Each event takes the stored persistent id and the session id current at the time of the
        // call.
        RequestBuilder event = RequestBuilder.newEvent("Collection", prefsStore.persistentId, session.getSessionId());
        event.addUserId(session.userId);
        event.body.put("name", name);
        if (params != null) {
            // putAll runs after "name" is set, so a "name" key in params replaces the event name.
            // Null params send the name alone.
            event.body.putAll(params);
        }
        // The map is serialized on the caller's thread. Only the send moves to the queue's
        // executor.
        queue.enqueue(requestFactory.serialize(event.toMap()));
    }
}
