package app.model;

import java.io.Serializable;

/**
 * One sort option of a product list: its title, the sort key (a Storefront sort-key enum for
 * Shopify queries, or a provider's sort text for the search providers) and the direction.
 * Serializable because fragments receive it in their arguments ("sortKey").
 */
public class SearchParams implements Serializable {
    /**
     * A fixed version keeps argument bundles readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String title;
    /**
     * Declared as Object so it can hold either an enum or text; whatever it holds must be
     * Serializable, or serializing the arguments fails.
     */
    public Object sortKey;
    /** Direction for Storefront queries (null leaves the argument out). */
    public Boolean reverse;
    /** Direction for the search providers' "sort.key=desc|asc". */
    public boolean descending;

    public SearchParams() {
    }

    public SearchParams(String title, Object sortKey, Boolean reverse) {
        this.title = title;
        this.sortKey = sortKey;
        this.reverse = reverse;
        // descending follows reverse; a null reverse counts as ascending.
        this.descending = Boolean.TRUE.equals(reverse);
    }
}
