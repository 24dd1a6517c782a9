/*
 * Routes a click to one of several screens from a single listener class. Each constructor stores
 * the screen as target and fixes an action code. onClick switches on that code and casts target
 * back to the type that constructor took. The actions are: applying the vendor filter, opening the
 * side drawer, toggling a product's favourite flag in Realm, adding the chosen variant to the
 * basket, opening login or chat, and opening the category filter page.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.Constants;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import io.realm.Realm;
import org.greenrobot.eventbus.EventBus;
import app.events.CartUpdatedEvent;
import app.model.AppSession;
import app.callback.RealmQueries;

public final class DetailClickListener implements View.OnClickListener {

    /**
     * Both fields are final and set only by the constructors, so the code-to-type pairing that
     * onClick's casts rely on is fixed when the listener is built.
     */
    public final int actionId;
    public final Object target;

    public DetailClickListener(Theme1ProductDetailActivity target) {
        // Code 2 opens the login or chat screen for this product.
        this.actionId = 2;
        this.target = target;
    }

    /** On the product screen: action 0 the favourite button, 1 the add-to-basket button. */
    public DetailClickListener(Theme1ProductDetailActivity target, int action) {
        // Only action 0 maps to code 4. Every other value, not just 1, maps to code 5, so an
        // action of 7 would also add to the basket.
        this.actionId = action == 0 ? 4 : 5;
        this.target = target;
    }

    public DetailClickListener(Theme1CategoryFragment target) {
        // Code 3 has no case of its own in onClick. It falls to the default branch, the only place
        // target is cast to the category fragment.
        this.actionId = 3;
        this.target = target;
    }

    public DetailClickListener(FilterVendorTypeFragment target) {
        this.actionId = 0;
        this.target = target;
    }

    public DetailClickListener(Theme1MainActivity target) {
        this.actionId = 1;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // The host activity must be a CommonFiltersActivity or the casts below throw. The
                // entry for this fragment's filter is cleared before the fragment's selected
                // values are added, and filtersChanged is set before back leaves the fragment.
                FilterVendorTypeFragment vendorFragment = (FilterVendorTypeFragment) target;
                ((CommonFiltersActivity) vendorFragment.getActivity()).clearFilter(vendorFragment.filter);
                ((CommonFiltersActivity) vendorFragment.getActivity()).selectedFilterValues.addAll(vendorFragment.selectedValues);
                ((CommonFiltersActivity) vendorFragment.getActivity()).filtersChanged = true;
                vendorFragment.getActivity().onBackPressed();
                break;
            case 1:
                Theme1MainActivity activity = (Theme1MainActivity) target;
                activity.drawerLayout.openDrawer(GravityCompat.START);
                // The drawer opens from the start edge (left in left-to-right layouts), and the
                // tap is logged as a MENU analytics event.
                AnalyticsManager.getInstance().trackEvent(activity, AnalyticsManager.EventType.MENU.toString());
                break;
            case 4: {
                Theme1ProductDetailActivity detail = (Theme1ProductDetailActivity) target;
                Realm realm = Realm.getDefaultInstance();
                // Realm only lets objects change inside a write transaction. copyToRealmOrUpdate
                // then inserts the product, or overwrites the stored row with the same primary
                // key.
                realm.beginTransaction();
                detail.product.setFavorite(!detail.product.isFavorite());
                realm.copyToRealmOrUpdate(detail.product);
                realm.commitTransaction();
                // The view is set from the product after the commit, so it shows the flipped
                // value: a product that was a favourite ends unmarked.
                detail.favoriteView.setFavorite(detail.product.isFavorite());
                break;
            }
            case 5: {
                Theme1ProductDetailActivity detail = (Theme1ProductDetailActivity) target;
                // A product with options is added once a variant for sale is chosen, in the amount shown.
                if (detail.selectedVariant == null || !detail.selectedVariant.isAvailableForSale()) {
                    break;
                }
                if (RealmQueries.getProduct(Realm.getDefaultInstance(), detail.productId) == null) {
                    // The stored product is gone (the store's data was reloaded): it is loaded
                    // again before the variant goes into the basket.
                    detail.retryAddToBasket(detail.productId, detail.selectedVariant.getVariantId(), 0);
                    break;
                }
                // The quantity is parsed as a decimal integer from the amount text. "2" adds two
                // of the variant, while non-numeric text makes parseInt throw before anything is
                // added.
                BelritoApplication.instance.addBasketItem(detail.selectedVariant.getVariantId(),
                        Integer.parseInt(detail.amountTv.getText().toString()));
                // The animation view may be absent, and the basket add stands without it.
                if (detail.addToCartAnimation != null) {
                    detail.addToCartAnimation.setVisibility(View.VISIBLE);
                    detail.addToCartAnimation.playAnimation();
                }
                // The event is posted only after a real add, never on the early breaks above.
                EventBus.getDefault().post(new CartUpdatedEvent());
                break;
            }
            case 2:
                Theme1ProductDetailActivity productDetailActivity = (Theme1ProductDetailActivity) target;
                Intent intent;

                // Both intents carry the same productId and the type "productDetail"; only the
                // destination differs by login state.
                if (!BelritoApplication.instance.isLoggedIn) {
                    intent = new Intent(productDetailActivity, CommonLoginActivity.class);
                    intent.putExtra("productId", productDetailActivity.product.getId());
                    intent.putExtra("type", "productDetail");
                } else {
                    intent = new Intent(productDetailActivity, MessageScreenActivity.class);
                    intent.putExtra("productId", productDetailActivity.product.getId());
                    intent.putExtra("type", "productDetail");
                }
                productDetailActivity.startActivity(intent);
                break;
            default:
                Theme1CategoryFragment theme1CategoryFragment = (Theme1CategoryFragment) target;
                // In filter mode the fragment's search params are dropped before the filter page
                // is opened.
                if (AppSession.isFilterModeEnabled()) {
                    theme1CategoryFragment.searchParams = null;
                }

                // Search params are passed only when hasSearchParams() reports some, otherwise
                // null; the category id, title and current filters always go along.
                AppUtils.openFilterPage(
                        theme1CategoryFragment.getSafeContext(),
                        "TYPE1",
                        null,
                        theme1CategoryFragment.categoryId,
                        theme1CategoryFragment.categoryTitle,
                        theme1CategoryFragment.hasSearchParams() ? theme1CategoryFragment.searchParams : null,
                        Constants.ContentType.PRODUCT.toString(),
                        theme1CategoryFragment.filters);
                break;
        }
    }
}
