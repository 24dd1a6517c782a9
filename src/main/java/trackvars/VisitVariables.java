/*
 * Serializes a map of numbered slots to name/value pairs as one JSON object: each key is the slot
 * number as a string, and each value is a two-element array.
 */
package trackvars;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** The custom variables of a visit, written as {@code {"1":["name","value"],...}}. */
public final class VisitVariables {
    /**
     * TreeMap iterates in ascending key order, so the slots are put into the JSON in that order.
     */
    private final Map<Integer, String[]> variables = new TreeMap<>();

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Integer, String[]> entry : variables.entrySet()) {
                json.put(String.valueOf(entry.getKey()), new JSONArray().put(entry.getValue()[0]).put(entry.getValue()[1]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
