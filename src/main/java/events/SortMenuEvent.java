package events;

/**
 * Posted to open or close the sort sheet of a product list; from is CATEGORY, SEARCH or FILTER,
 * data the filter screen's sort options as JSON.
 */
public class SortMenuEvent {
    public String data;
    /**
     * One of CATEGORY, SEARCH or FILTER, naming the list whose sort sheet this is.
     */
    public String from;

    public SortMenuEvent() {
    }

    public SortMenuEvent(String data, String from) {
        this.data = data;
        this.from = from;
    }
}
