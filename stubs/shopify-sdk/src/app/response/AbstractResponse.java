// Stand-in for the Buy SDK's response base (graphql support `AbstractResponse`).
package app.response;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Storefront response object: the typed field values read from the JSON answer, keyed by field
 * name. The map is exposed under the names callers use ({@code i}, {@code values},
 * {@code properties}, {@code fields}); the typed getters of the subclasses read through it.
 * Serializable, so callers can pass one in an Intent extra.
 */
public class AbstractResponse implements Serializable {
    public final Map<String, Object> i = new LinkedHashMap<>();
    // The other names are transient: written once each, a serialized answer (Gson, the failure logs) would grow fourfold per level.
    public final transient Map<String, Object> values = i;
    public final transient Map<String, Object> properties = i;
    public final transient Map<String, Object> fields = i;

    /** The value of a field: nested objects, lists of them, or String/Boolean/Integer/Double/DateTime/ID. */
    public Object e(String field) {
        return i.get(field);
    }

    /** The map key a field is stored under. */
    public String keyFor(String field) {
        return field;
    }

    public String getProperty(String field) {
        return keyFor(field);
    }

    public q9.ID getId() {
        Object id = i.get("id");
        return id instanceof q9.ID ? (q9.ID) id : null;
    }

    /** The first non-null value among the given fields (for fields callers read under several names). */
    @SuppressWarnings("unchecked")
    protected <V> V get(String... names) {
        for (String name : names) {
            Object value = i.get(name);
            if (value != null) {
                return (V) value;
            }
        }
        return null;
    }
}
