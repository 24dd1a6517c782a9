package app.event;

/**
 * When the tracker asks for in-app notifications: on page-view events or on a timer.
 */
public enum EventType {
    /**
     * Constant order fixes ordinal(); reordering changes any stored or compared ordinals.
     */
    PageViewEvent,
    TimerBased
}
