package app.model;

/**
 * One review sort option as the backend lists it.
 */
public class SortParameter {
    public String value;

    public SortParameter() {
    }

    public SortParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints as its raw value, null included.
        return value;
    }
}
