package events;

/**
 * Posted when search results have been loaded.
 */
public class SearchResultEvent {
}
