package app.handlers;

import com.belrito.base.activity.CommonFiltersActivity;
import app.callback.BooleanCallback;
import parsers.ProductJsonParser;

import java.util.List;

/**
 * Stores the loaded filter data in CommonFiltersActivity and reports whether any was loaded.
 */
public final class FilterApplyTask implements Runnable {
    public final CommonFiltersActivity activity;
    public final List items;
    public final List selectedItems;
    public final int sortOrder;
    public final String query;
    public final Boolean enabled;
    public final BooleanCallback callback;

    public FilterApplyTask(final CommonFiltersActivity activity,
                           List availableItems, List selectedItems, int sortOrder,
                           String query, Boolean enabled, BooleanCallback callback) {
        this.activity = activity;
        this.items = availableItems;
        this.selectedItems = selectedItems;
        this.sortOrder = sortOrder;
        this.query = query;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonFiltersActivity a = activity;
        List items = this.items;
        List selectedItems = this.selectedItems;
        int sortOrder = this.sortOrder;
        String query = this.query;
        Boolean enabled = this.enabled;
        BooleanCallback callback = this.callback;

        try {
            // A null items list reports false and changes no activity state, so the previous
            // filters remain.
            if (items != null) {
                a.items = items;
                a.selectedItems = selectedItems;
                a.sortOrder = sortOrder;
                // Parsed after selectedItems is stored; a parse exception leaves items and sort
                // assigned but the callback never runs.
                a.parsedSelection = ProductJsonParser
                        .parseSelection(selectedItems);
                a.query = query;
                a.enabled = enabled;
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } catch (Exception e) {
        }
    }
}
