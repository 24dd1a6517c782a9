package filters;

import java.io.Serializable;
import java.util.ArrayList;

import app.filters.SearchFilter;

/** A filter of a product search (colour, size, price, collection ...) with the values on offer. */
public class FilterGroup implements Serializable {
    /**
     * Keep this value, or previously serialized groups can no longer be read.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    /** The kind of filter page: "value", "range", "hierarchy", "color", "rating" ... */
    public String type;
    /**
     * Starts empty, not null. SearchFilter must also be Serializable for a group to serialize.
     */
    public ArrayList<SearchFilter> values = new ArrayList<>();

    public FilterGroup() {
    }

    public FilterGroup(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
