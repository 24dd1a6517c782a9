/*
 * Serves the clear, apply, search and basket buttons of the filter and main screens through one
 * listener. Each constructor fixes an action code from the target's type, and onClick casts target
 * back and acts. The clear cases reset only the fragment's selection. The rating case writes its
 * selection into the host CommonFiltersActivity and goes back. The main and tabbar cases open the
 * search or basket screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.base.fragment.filters.FilterRatingTypeFragment;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

public final class NavClickListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    public NavClickListener(FilterVendorTypeFragment target) {
        this.actionId = 2;
        this.target = target;
    }

    public NavClickListener(FilterRatingTypeFragment target) {
        this.actionId = 1;
        this.target = target;
    }

    public NavClickListener(Theme1MainActivity target) {
        this.actionId = 3;
        this.target = target;
    }

    public NavClickListener(FilterListTypeFragment target) {
        this.actionId = 0;
        this.target = target;
    }

    public NavClickListener(Theme1MainTabbarActivity target) {
        this.actionId = 4;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                FilterListTypeFragment listFragment = (FilterListTypeFragment) target;
                // Only the fragment's own selection is emptied, and notifying the whole adapter
                // redraws every row unselected; the host activity's filters are not touched here.
                listFragment.selectedValues.clear();
                listFragment.recyclerView.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                // The host must be a CommonFiltersActivity. This filter's entry is cleared there
                // before the selected ratings are added, then filtersChanged is set and back is
                // pressed.
                FilterRatingTypeFragment ratingFragment = (FilterRatingTypeFragment) target;
                ((CommonFiltersActivity) ratingFragment.getActivity()).clearFilter(ratingFragment.filter);
                ((CommonFiltersActivity) ratingFragment.getActivity()).selectedFilterValues.addAll(ratingFragment.selectedValues);
                ((CommonFiltersActivity) ratingFragment.getActivity()).filtersChanged = true;
                ratingFragment.getActivity().onBackPressed();
                break;
            case 2:
                FilterVendorTypeFragment vendorFragment = (FilterVendorTypeFragment) target;
                vendorFragment.selectedValues.clear();
                vendorFragment.recyclerView.getAdapter().notifyDataSetChanged();
                break;
            case 3:
                Theme1MainActivity mainActivity = (Theme1MainActivity) target;
                AppUtils.openSearchPage(mainActivity);
                break;
            // Code 4, the tabbar activity, reaches this default branch. The basket class comes
            // from AppUtils.getActivityClass("basket", false) and is started from the tabbar's
            // current activity, not the tabbar itself.
            default:
                Theme1MainTabbarActivity activity = (Theme1MainTabbarActivity) target;
                Class cls = AppUtils.getActivityClass("basket", false);
                Intent basketPage = new Intent(activity.getCurrentActivity(), cls);
                activity.getCurrentActivity().startActivity(basketPage);
                break;
        }
    }
}
