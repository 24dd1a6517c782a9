package com.belrito.base.model;

/**
 * An app analytics event, filled field by field by the sender and then sent.
 */
public class AnalyticsEvent {
    public String name;
    public String type;
    public String category;
    public String source;
    public String screen;
    public String label;
    public String title;
    public String platform;
    public String detail;
    /**
     * value and amount are boxed, so they can stay null when not set.
     */
    public Float value;
    public Float amount;
    public Object data;
    public Object properties;

    /**
     * The other fields are set directly; only the title has a setter.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Event types. */
    public enum EventType {
        LOGIN,
        ORDER_REORDER,
        CHECKOUT_TYPE,
        LANGUAGE_CHANGED,
        ADDRESS_DELETED
    }

    /** Where the event comes from. */
    public enum EventSource {
        APPLICATION,
        ORDER,
        MENU,
        CHECKOUT
    }

    /** Event categories. */
    public enum EventCategory {
        APPLICATION
    }

    /** Screens events are reported for. */
    public enum Screen {
        BASKET
    }
}
