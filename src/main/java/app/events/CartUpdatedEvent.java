package app.events;

/**
 * Posted when the cart changed (web checkout cart events, quick add).
 */
public class CartUpdatedEvent {
}
