/*
 * Holds a notice's title and message for display. Both start null, and the message-only
 * constructor leaves the title null until setTitle is called.
 */
package app.model;

/**
 * An information message shown to the user in an alert.
 */
public class AppNotice {
    private String title;
    private String message;

    public AppNotice() {
    }

    public AppNotice(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
