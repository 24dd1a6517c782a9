package app.notification;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class NotificationSupport {
    public NotificationSupport(int kind) {
    }
}
