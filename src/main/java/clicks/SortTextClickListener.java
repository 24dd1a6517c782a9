package clicks;

import android.view.View;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

/** The "sort" button of a product list: opens or closes the sort sheet. */
public final class SortTextClickListener implements View.OnClickListener {
    private final Theme1CategoryFragment fragment;

    public SortTextClickListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null sort list counts as hidden, so the tap shows the sort views.
        if (fragment.sortByList != null && fragment.sortByList.getVisibility() == View.VISIBLE) {
            fragment.hideSortViews();
        } else {
            fragment.showSortViews();
        }
    }
}
