package app.events;

/**
 * Posted after an item was added to the basket.
 */
public class BasketUpdatedEvent {
}
