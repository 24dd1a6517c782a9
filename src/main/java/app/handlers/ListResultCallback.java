/*
 * Serves two separate flows in one class. As a ResponseCallback it forwards a discount-code result
 * to the basket screen's UI thread. As a BooleanCallback it reacts to a list fragment's data load
 * by requesting filtered results for the fragment's category. The constructor used decides what
 * owner and view hold, so only the matching onResult overload can be called; the other would fail
 * its casts.
 */
package app.handlers;

import android.view.View;

import app.callback.BooleanCallback;
import app.callback.RealmQueries;
import app.callback2.ViewResultCallback;
import app.model.Category;
import app.shopify.ResponseCallback;
import app.shopify.SearchRequests;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.fragment.BaseListFragment;
import io.realm.Realm;

/**
 * ResponseCallback for the basket and BooleanCallback for list fragment data loading.
 */
public final class ListResultCallback implements ResponseCallback, BooleanCallback {
    public final Object owner;
    public final Object view;
    public final boolean flag;

    public ListResultCallback(CommonBasketActivity activity, String discountCode, boolean flag) {
        this.owner = activity;
        this.view = discountCode;
        this.flag = flag;
    }

    public ListResultCallback(BaseListFragment fragment, View view, boolean flag) {
        this.owner = fragment;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonBasketActivity activity = (CommonBasketActivity) owner;
        String discountCode = (String) view;
        activity.runOnUiThread(new DiscountCodeRunnable(activity, success, discountCode, flag, args));
    }

    @Override
    public void onResult(boolean success) {
        BaseListFragment listFragment = (BaseListFragment) owner;
        View loader = (View) view;
        // On failure nothing changes, and the loader keeps whatever visibility it had.
        if (success) {
            // The loader is hidden first and shown again only when a category with categoryId is
            // found, so a missing category leaves it hidden. The fragment's filters, page number
            // and sort key go into the URL, and ViewResultCallback receives the same loader and
            // flag.
            loader.setVisibility(View.GONE);
            Category category = RealmQueries.getCategory(Realm
                    .getDefaultInstance(), listFragment.categoryId);
            if (category != null) {
                String url = SearchRequests.buildFilterUrl(category.getId(),
                        (java.util.ArrayList) listFragment.filters, listFragment.pageNumber,
                        listFragment.sortKey);
                loader.setVisibility(View.VISIBLE);
                SearchRequests
                        .enqueueRequest(url, new ViewResultCallback(
                                listFragment, loader,
                                flag));
            }
        }
    }
}
