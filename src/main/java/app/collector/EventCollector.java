package app.collector;

import java.util.Map;

import app.core.EventQueue;
import app.processor.ProcessorList;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class EventCollector {
    public EventCollector(PrefsStore prefsStore, SessionState session, EventQueue queue, RequestBuilder requestFactory, ProcessorList processors) {
    }

    public void trackEvent(String name, Map<String, Object> params) {
    }
}
