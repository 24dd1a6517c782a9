package app.session;

import java.util.HashMap;
import java.util.Map;

import app.events.EventHandler;

/** The tracker's registered plugins. */
public class ListenerRegistry {
    /** The tracker's plugins (the push plugin among them). */
    public final Map<String, EventHandler> handlers = new HashMap<>();
}
