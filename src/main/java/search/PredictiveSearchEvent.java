package search;

import org.json.JSONObject;

import java.util.List;

/**
 * Posted with the predictive search answer for the typed text: a search provider's JSON, or the
 * Storefront predictiveSearch object; suggestions null clears the list.
 */
public class PredictiveSearchEvent {
    /**
     * Holds a provider's answer; the Storefront answer comes in predictiveSearch instead.
     */
    public JSONObject json;
    /** The Storefront PredictiveSearch response object. */
    public Object predictiveSearch;
    public List<String> suggestions;
}
