package app.models;

/**
 * Values of a shipping step kept until its request answers; they are handed on on success.
 */
public class ShippingInfo {
    private Object[] values;

    public ShippingInfo() {
    }

    public ShippingInfo(Object... values) {
        // Keeps the given array itself, so a caller that passes an array shares it.
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }
}
