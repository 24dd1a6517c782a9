package basket;

/**
 * Forwards the filter data of a BasketEvent to the filter screen.
 */
public class BasketItemEvent {
    /**
     * Untyped, so the receiver must cast it to whatever the BasketEvent carried.
     */
    public Object data;
}
