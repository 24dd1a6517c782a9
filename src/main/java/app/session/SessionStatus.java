package app.session;

/** Whether the tracker's session start event has been sent. */
public enum SessionStatus {
    /**
     * The initial state of every SessionState.
     */
    NOT_STARTED,
    SESSION_STARTED
}
