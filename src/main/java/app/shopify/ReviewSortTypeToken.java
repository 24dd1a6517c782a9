package app.shopify;

import java.util.ArrayList;

import app.model.SortParameter;

/**
 * Gives Gson the generic element type of the cached review sort options; the owner argument is not used.
 */
public class ReviewSortTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SortParameter>> {
    /**
     * The subclass keeps ArrayList<SortParameter> in its generic superclass, where TypeToken reads
     * it.
     */
    public ReviewSortTypeToken(ProductHelper owner) {
    }
}
