package app.models;

import app.model.ShowcaseItem;

/**
 * What to load for one automatic showcase: the showcase and how many products it shows at most.
 */
public class LoadParams {
    public ShowcaseItem showcase;
    /**
     * Kept beside the showcase rather than read from it, so it may differ from
     * showcase.getLimit().
     */
    public int limit;

    public LoadParams() {
    }

    public LoadParams(ShowcaseItem showcase, int limit) {
        this.showcase = showcase;
        this.limit = limit;
    }
}
