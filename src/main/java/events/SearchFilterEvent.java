package events;

/**
 * Posted when the search filter data is in place (loaded or failed).
 */
public class SearchFilterEvent {
}
