package app.shopify;

import android.app.Activity;

import com.belrito.base.util.AppUtils;

import app.callback.ProductListCallback;
import app.model.SearchParams;
import io.realm.RealmList;

import java.util.ArrayList;

/**
 * Merges one fetched page into the running list and either asks for the next page or reports the
 * final list.
 */
public final class ProductListTask implements Runnable {
    public final Activity activity;
    public final ProductListCallback callback;
    public final String token;
    public final ArrayList items;
    public final boolean hasResult;
    public final RealmList list;
    public final Object[] results;
    public final com.shopify.buy3.b_2.u2_2 cart;
    public final SearchParams preferences;

    public ProductListTask(boolean hasResult, Object[] results, RealmList list, com.shopify.buy3.b_2.u2_2 productConnection, Activity activity, String token, ProductListCallback productListCallback, SearchParams searchParams, ArrayList arrayList) {
        this.hasResult = hasResult;
        this.results = results;
        this.list = list;
        this.cart = productConnection;
        this.activity = activity;
        this.token = token;
        this.callback = productListCallback;
        this.preferences = searchParams;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        boolean hasResult = this.hasResult;
        Object[] results = this.results;
        RealmList list = this.list;
        com.shopify.buy3.b_2.u2_2 cart = this.cart;
        Activity activity = this.activity;
        String token = this.token;
        ProductListCallback callback = this.callback;
        SearchParams preferences = this.preferences;
        ArrayList items = this.items;
        if (hasResult) {
            // results[0] is read only when hasResult is true, so results must have at least one
            // element then.
            RealmList fetchedList = (RealmList) results[0];
            if (fetchedList != null) {
                list.addAll(fetchedList);
            }

            // Paging stops when there is no next page or the list reaches
            // AppUtils.getMaxProductCount(); the last page can push the total past that limit.
            if (cart.n().p().n() && list.size() < AppUtils.getMaxProductCount()) {
                // The last edge's n() is the cursor for the next request, so the page must not be
                // empty here.
                com.shopify.buy3.b_2.j9_2 shopifyItem = (com.shopify.buy3.b_2.j9_2) cart.n().n().get(cart.n().n().size() - 1);
                ProductHelper.loadFilteredProducts(activity, shopifyItem.n(), token, callback, preferences, list, items);
            } else {
                com.shopify.buy3.b_2.j9_2 shopifyItem = (com.shopify.buy3.b_2.j9_2) cart.n().n().get(cart.n().n().size() - 1);
                callback.onResult(list, shopifyItem.n(), list.size(), cart.n().p().n(), cart.n().o(), 0);
            }
        } else {
            // A failed fetch reports an empty list with no cursor, even if earlier pages had added
            // products.
            callback.onResult(new RealmList<>(), null, 0, cart.n().p().n(), null, 0);
        }
    }
}
