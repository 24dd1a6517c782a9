package app.session;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public enum SessionStatus {
    NOT_STARTED,
    SESSION_STARTED
}
