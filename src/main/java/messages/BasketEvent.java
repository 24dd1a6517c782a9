package messages;

/**
 * Posted with the search filters for the filter screen (in data; the name is the caller's).
 */
public class BasketEvent {
    /**
     * Untyped, so the poster and the receiver must agree on what it holds.
     */
    public Object data;
}
