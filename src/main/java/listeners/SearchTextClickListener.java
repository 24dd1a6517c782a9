/*
 * Opens the search page from a category fragment's search button.
 */
package listeners;

import android.view.View;

import com.belrito.base.util.AppUtils;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

/** The "search" button of a product list: opens the search screen. */
public final class SearchTextClickListener implements View.OnClickListener {
    private final Theme1CategoryFragment fragment;

    public SearchTextClickListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fragment detached from its activity returns null here, so a late tap does nothing
        // instead of passing null on.
        if (fragment.getActivity() != null) {
            AppUtils.openSearchPage(fragment.getActivity());
        }
    }
}
