package app.filters;

import java.io.Serializable;
import java.util.Objects;

/**
 * One filter value of a search provider: the filter's key (its group id), the value sent, its
 * label and product count, and the filter type ("collection", "price", "review_ratings" ...).
 */
public class SearchFilter implements Serializable {
    /**
     * Changing this breaks deserializing instances written with the old value.
     */
    private static final long serialVersionUID = 1L;

    public String key;
    public String value;
    public String label;
    public String type;
    public int count;
    /** For rating filters: match the exact star count rather than "at least". */
    public boolean showExactRating;

    public SearchFilter() {
    }

    public SearchFilter(String key, String value, String label, String type, int count) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.type = type;
        this.count = count;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SearchFilter)) {
            return false;
        }
        SearchFilter filter = (SearchFilter) other;
        // Only key and value count: filters differing in label, type, count or showExactRating are
        // equal.
        return Objects.equals(key, filter.key) && Objects.equals(value, filter.value);
    }

    @Override
    public int hashCode() {
        // Must use the same fields as equals.
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        // With no label, value is shown.
        return label != null ? label : value;
    }
}
