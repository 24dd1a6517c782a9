// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.collector;

import app.core.EventQueue;
import app.processor.ProcessorList;
import app.request.RequestBuilder;
import app.session.PrefsStore;
import app.session.SessionState;

public class EventCollector {
    public EventCollector(PrefsStore prefsStore, SessionState session, EventQueue queue, RequestBuilder requestFactory, ProcessorList processors) {
    }
}
