package cart;

/**
 * Posted when the cart button of the bar is tapped; the tab bar screen opens the basket.
 */
public class CartBarClickedEvent {
}
