package app.model;

/**
 * The sort order asked for when paging a product's reviews (one of the backend's review sort
 * values); its text is what goes to the backend.
 */
public class ReviewSortKey {
    public String value;

    public ReviewSortKey() {
    }

    public ReviewSortKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the raw value, null included, since this text is what the backend receives.
        return value;
    }
}
