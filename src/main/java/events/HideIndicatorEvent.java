package events;

/**
 * Posted to hide the page indicator of the product image pager.
 */
public class HideIndicatorEvent {
}
