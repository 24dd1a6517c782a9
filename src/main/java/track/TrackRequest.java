/*
 * Collects tracking parameters in insertion order and renders them as a query string. Putting a
 * parameter again replaces its value in its first position, and a null value removes it.
 */
package track;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of one tracking request. */
public final class TrackRequest {
    private final Map<TrackParam, String> values = new LinkedHashMap<>();

    public TrackRequest put(TrackParam param, String value) {
        if (value == null) {
            values.remove(param);
        } else {
            values.put(param, value);
        }
        return this;
    }

    /** The parameters as a query string. */
    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<TrackParam, String> entry : values.entrySet()) {
            // Values are appended as given: VISIT_SCOPE_CUSTOM_VARIABLES with "x" gives "_cvar=x",
            // and "&" goes before each later pair.
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey().key).append('=').append(entry.getValue());
        }
        return query.toString();
    }
}
