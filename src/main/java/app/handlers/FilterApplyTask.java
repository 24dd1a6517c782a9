/*
 * Copies a finished filter load into the public fields of a CommonFiltersActivity and reports to
 * the caller whether it succeeded. A null item list counts as failure and leaves the activity
 * untouched. Otherwise all six fields are written before the callback receives true.
 */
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
        try {
            // items alone decides the outcome; selectedItems, query and enabled are not checked
            // and are copied as given.
            if (items != null) {
                activity.items = items;
                activity.selectedItems = selectedItems;
                activity.sortOrder = sortOrder;
                // Parsed from the same selectedItems list stored just above, so parsedSelection
                // matches selectedItems.
                activity.parsedSelection = ProductJsonParser
                        .parseSelection(selectedItems);
                activity.query = query;
                activity.enabled = enabled;
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } catch (Exception e) {
        }
    }
}
