package app.notification;

/** The notification helper the tracker's in-app notification handler is built with. */
public class NotificationSupport {
    public NotificationSupport(int kind) {
    }
}
