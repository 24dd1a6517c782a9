package app.session;

import java.util.HashMap;
import java.util.Map;

import app.events.EventHandler;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class ListenerRegistry {
    /** The tracker's plugins (the push plugin among them). */
    public final Map<String, EventHandler> handlers = new HashMap<>();
}
