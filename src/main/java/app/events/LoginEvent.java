package app.events;

/**
 * Posted after a login, with the login screen's data.
 */
public class LoginEvent {
    public Object data;

    /**
     * This constructor leaves data null; subscribers must check it.
     */
    public LoginEvent() {
    }

    public LoginEvent(Object data) {
        this.data = data;
    }
}
