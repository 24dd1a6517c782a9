package searchevents;

/**
 * Posted when a search found nothing, with the "did you mean" text (null or empty when there is
 * none).
 */
public class SearchSuggestionEvent {
    public String suggestion;

    /**
     * Leaves suggestion null, which reads as no suggestion.
     */
    public SearchSuggestionEvent() {
    }

    public SearchSuggestionEvent(String suggestion) {
        this.suggestion = suggestion;
    }
}
