/*
 * Handles the back, clear, apply and close buttons for many screens with one listener class whose
 * constructor picks an action code from the target's type. onClick casts target back to that type
 * and acts on it. The filter fragments write their choice into the host CommonFiltersActivity and
 * press back. The category fragment returns to the first page in a way that depends on its host
 * activity. A basket event is re-posted as a basket item event, a dialog is dismissed, and a
 * player position is moved forward.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.w_2;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterColorTypeFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import java.util.Locale;

import messages.BasketEvent;
import basket.BasketItemEvent;
import events.TabbarClickedEvent;
import app.model.AppSession;
import runnables.FirstTabRunnable;

public final class FilterActionClickListener implements View.OnClickListener {

    /**
     * actionId picks the branch in onClick and target is what that branch casts; a mismatched pair
     * cannot arise because only the constructors set them.
     */
    public final int actionId;
    public final Object target;

    /**
     * Code 6 is the only case that acts on a w_2.
     */
    public FilterActionClickListener(w_2 target) {
        this.actionId = 6;
        this.target = target;
    }

    public FilterActionClickListener(FilterCategoriesFragment target) {
        this.actionId = 0;
        this.target = target;
    }

    public FilterActionClickListener(FilterColorTypeFragment target) {
        this.actionId = 1;
        this.target = target;
    }

    public FilterActionClickListener(FilterListTypeFragment target) {
        this.actionId = 2;
        this.target = target;
    }

    public FilterActionClickListener(FilterRangeTypeFragment target) {
        this.actionId = 3;
        this.target = target;
    }

    public FilterActionClickListener(FilterVendorTypeFragment target) {
        this.actionId = 4;
        this.target = target;
    }

    public FilterActionClickListener(BelritoAlertDialogBuilder target) {
        this.actionId = 5;
        this.target = target;
    }

    public FilterActionClickListener(Theme1MainTabbarActivity target) {
        this.actionId = 7;
        this.target = target;
    }

    public FilterActionClickListener(Theme1ProductDetailActivity target) {
        this.actionId = 8;
        this.target = target;
    }

    public FilterActionClickListener(Theme1CategoryFragment target) {
        this.actionId = 10;
        this.target = target;
    }

    public FilterActionClickListener(BasketEvent target) {
        this.actionId = 9;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            // The effect depends on the class of the fragment's host activity; a host of any other
            // class gets no action.
            case 10:
                Theme1CategoryFragment categoryFragment = (Theme1CategoryFragment) target;

                // In the main activity, page 0 is selected and the main container is shown while
                // the sub-page container is hidden.
                if (categoryFragment.getActivity() instanceof Theme1MainActivity) {
                    ((Theme1MainActivity) categoryFragment.getActivity()).selectPage(0);
                    ((Theme1MainActivity) categoryFragment.getActivity()).mainContainer.setVisibility(View.VISIBLE);
                    ((Theme1MainActivity) categoryFragment.getActivity()).subPageContainer.setVisibility(View.GONE);
                } else if (categoryFragment.getActivity() instanceof CommonProfileDetailActivity) {
                    // The no-argument Handler posts to the current thread's looper. The runnable
                    // therefore runs 50 ms later, after this handler and its finish() call have
                    // returned.
                    new Handler().postDelayed(FirstTabRunnable.INSTANCE, 50);
                    categoryFragment.getActivity().finish();
                } else if (categoryFragment.getActivity() instanceof Theme1MainTabbarActivity) {
                    // The tabbar host is not called directly; it reopens its first tab on the
                    // posted TabbarClickedEvent.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TabbarClickedEvent());
                }
                break;
            case 7:
                Theme1MainTabbarActivity tabbarActivity = (Theme1MainTabbarActivity) target;
                tabbarActivity.onBackPressed();
                break;
            case 1:
                // Same apply pattern as the vendor filter: clear this filter in the host, add the
                // selected values, flag the change, then go back.
                FilterColorTypeFragment colorFragment = (FilterColorTypeFragment) target;
                ((CommonFiltersActivity) colorFragment.getActivity()).clearFilter(colorFragment.filter);
                ((CommonFiltersActivity) colorFragment.getActivity()).selectedFilterValues.addAll(colorFragment.selectedValues);
                ((CommonFiltersActivity) colorFragment.getActivity()).filtersChanged = true;
                colorFragment.getActivity().onBackPressed();
                break;
            case 2:
                FilterListTypeFragment listFragment = (FilterListTypeFragment) target;
                ((CommonFiltersActivity) listFragment.getActivity()).clearFilter(listFragment.filter);
                ((CommonFiltersActivity) listFragment.getActivity()).selectedFilterValues.addAll(listFragment.selectedValues);
                ((CommonFiltersActivity) listFragment.getActivity()).filtersChanged = true;
                listFragment.getActivity().onBackPressed();
                break;
            case 3:
                FilterRangeTypeFragment filterRangeTypeFragment = (FilterRangeTypeFragment) target;
                // In either filter mode the range is applied by clearing it and going back with no
                // values added; otherwise the screen stays open and only its inputs change.
                if (AppSession.isFilterModeEnabled() || AppSession.isAlternativeFilterModeEnabled()) {
                    ((CommonFiltersActivity) filterRangeTypeFragment.getActivity()).clearFilter(filterRangeTypeFragment.filter);
                    ((CommonFiltersActivity) filterRangeTypeFragment.getActivity()).filtersChanged = true;
                    filterRangeTypeFragment.getActivity().onBackPressed();
                } else {
                    // Reset the inputs and show the range bounds as hints
                    filterRangeTypeFragment.minValueEditText.setHint("" + String.format(new Locale("en", "US"), "%.2f", filterRangeTypeFragment.minValue));
                    filterRangeTypeFragment.maxValueEditText.setHint("" + String.format(new Locale("en", "US"), "%.2f", filterRangeTypeFragment.maxValue));
                    filterRangeTypeFragment.minValueEditText.setText("");
                    filterRangeTypeFragment.maxValueEditText.setText("");
                }
                break;
            case 0:
                FilterCategoriesFragment filterCategoriesFragment = (FilterCategoriesFragment) target;
                // Categories are applied only once loading is over and the progress layout is
                // GONE; a tap while it is VISIBLE or INVISIBLE does nothing.
                if (filterCategoriesFragment.progressLayout.getVisibility() == View.GONE) {
                    ((CommonFiltersActivity) filterCategoriesFragment.getActivity()).categoryFilterApplied = true;
                    filterCategoriesFragment.getActivity().onBackPressed();
                }
                break;
            case 8:
                Theme1ProductDetailActivity theme1ProductDetailActivity = (Theme1ProductDetailActivity) target;
                theme1ProductDetailActivity.onBackPressed();
                break;
            case 4:
                // Unlike the other filter cases, this one only clears the vendor filter in the
                // host activity: it adds no values, leaves filtersChanged alone and does not go
                // back.
                FilterVendorTypeFragment filterVendorTypeFragment = (FilterVendorTypeFragment) target;
                ((CommonFiltersActivity) filterVendorTypeFragment.getActivity()).clearFilter(filterVendorTypeFragment.filter);
                break;
            case 9:
                BasketEvent basketEvent = (BasketEvent) target;
                // The basket event's data is copied into a new BasketItemEvent and posted on the
                // default EventBus, so the work falls to its subscribers.
                BasketItemEvent basketItemEvent = new BasketItemEvent();
                basketItemEvent.data = basketEvent.data;
                org.greenrobot.eventbus.EventBus.getDefault().post(basketItemEvent);
                break;
            case 5:
                ((BelritoAlertDialogBuilder) target).dialog.dismiss();
                break;
            case 6:
                // The new position passed to Y is S() plus 10000.
                w_2 player = (w_2) target;
                // Skip ten seconds forward
                player.Y(player.S() + 10000L);
                break;
        }
    }
}
