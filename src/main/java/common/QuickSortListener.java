package common;

import app.model.SearchParams;

/** The quick sort bar of a product list. */
public interface QuickSortListener {

    /** The sort now chosen (from the bar or from the sort sheet). */
    void selectSortKey(SearchParams sortKey);

    /** The choice is applied: from the bar itself (true), which reloads the list, or from the sheet (false). */
    void onSortApplied(boolean fromQuickSort);
}
