package events;

/**
 * Posted when the sort options of the product list must be rebuilt and the list reloaded.
 */
public class SortListRefreshEvent {
}
