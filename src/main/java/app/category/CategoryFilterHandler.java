package app.category;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.callback2.ShippingUiRunnable;
import app.model.SearchParams;

/** Applies the filters chosen on the filter screen to a category list (on its UI thread). */
public final class CategoryFilterHandler {
    public final Theme1CategoryFragment fragment;

    public CategoryFilterHandler(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onFiltersApplied(SearchParams searchParams) {
        // The filters are dropped while the fragment is detached, since there is then no activity
        // to run them on.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingUiRunnable(this, searchParams));
        }
    }
}
