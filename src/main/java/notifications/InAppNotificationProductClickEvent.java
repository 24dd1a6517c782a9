package notifications;

/**
 * Posted when the product of an in-app notification is tapped.
 */
public class InAppNotificationProductClickEvent {
    public String productId;

    /**
     * Leaves productId null until it is assigned.
     */
    public InAppNotificationProductClickEvent() {
    }

    public InAppNotificationProductClickEvent(String productId) {
        this.productId = productId;
    }
}
