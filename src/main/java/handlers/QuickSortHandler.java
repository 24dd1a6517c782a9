/*
 * Drives a category list's quick sort bar. selectSortKey remembers the chosen sort and highlights
 * the matching option. onSortApplied acts only on choices made from the bar: it copies the sort
 * into the fragment, disables the bar and runs a sorted reload when filters are active, or resets
 * the list otherwise. The handler passes itself to reloadSorted as the load listener, and onLoaded
 * enables the bar again.
 */
package handlers;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrito.base.view.ShopneyQuickSortView;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.model.AppSession;
import app.model.SearchParams;
import app.res.R;
import common.QuickSortListener;
import listeners.QuickSortLoadListener;

/**
 * The quick sort bar of a category list: marks the chosen option, and when the choice comes from
 * the bar, sorts the list with it (the bar waits until the page is in).
 */
public final class QuickSortHandler implements QuickSortListener, QuickSortLoadListener {
    private final Theme1CategoryFragment fragment;
    /**
     * The choice is stored even when the bar or the key is missing, so onSortApplied still sees
     * the latest call.
     */
    private SearchParams selected;

    public QuickSortHandler(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectSortKey(SearchParams sortKey) {
        selected = sortKey;
        ShopneyQuickSortView bar = fragment.quickSortView;
        if (bar == null || sortKey == null) {
            return;
        }
        // All three options are repainted, so the previously highlighted one returns to the plain
        // background.
        mark(bar, bar.firstOption, bar.firstOptionText, sortKey);
        mark(bar, bar.secondOption, bar.secondOptionText, sortKey);
        mark(bar, bar.thirdOption, bar.thirdOptionText, sortKey);
    }

    private static void mark(ShopneyQuickSortView bar, View option, TextView text, SearchParams sortKey) {
        // Options are matched by their label text; a sort titled "Price" highlights only the
        // option showing "Price". When nothing matches, selectedOption keeps its old value.
        boolean chosen = sortKey.title != null && sortKey.title.contentEquals(text.getText());
        option.setBackground(ContextCompat.getDrawable(bar.getContext(),
                chosen ? R.drawable.rounded_quick_sort_bg2_orange : R.drawable.rounded_quick_sort_bg));
        if (chosen) {
            bar.selectedOption = option;
        }
    }

    @Override
    public void onSortApplied(boolean fromQuickSort) {
        // A choice from the sort sheet (false), or one made before any selection, leaves the list
        // alone here.
        if (!fromQuickSort || selected == null) {
            return;
        }
        fragment.sortKey = selected;
        if (fragment.quickSortView != null) {
            fragment.quickSortView.setEnabled(false);
        }
        if (fragment.isFilterActive()) {
            // In search mode the sort mode is 0, otherwise it is 1.
            fragment.sortMode = AppSession.isSearchMode() ? 0 : 1;
            fragment.reloadSorted(fragment.progressBar, true, fragment.sortKey, this);
        } else {
            fragment.resetList();
        }
    }

    @Override
    public void onLoaded(boolean loaded) {
        if (fragment.quickSortView != null) {
            fragment.quickSortView.setEnabled(true);
        }
    }
}
