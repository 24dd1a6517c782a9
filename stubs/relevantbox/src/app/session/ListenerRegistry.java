// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.session;

import java.util.HashMap;
import java.util.Map;

import app.events.EventHandler;

public class ListenerRegistry {
    public final Map<String, EventHandler> handlers = new HashMap<>();
}
