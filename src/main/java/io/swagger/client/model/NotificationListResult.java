package io.swagger.client.model;

/** One inbox notification; data holds its free-form key/value payload (a JSON object). */
public class NotificationListResult {

    private String id;
    private String title;
    private String message;
    private String date;
    /**
     * Untyped: callers must check its runtime type before reading any keys from it.
     */
    private Object data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** ISO-8601 date and time. */
    public String getDate() {
        return date;
    }

    public Object getData() {
        return data;
    }
}
