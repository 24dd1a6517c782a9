/*
 * Processes one page of a Shopify product search. It copies any products already loaded into a
 * fresh list and reads the search connection from the response. If the page has edges, it maps the
 * product nodes, saves them and passes the earlier list, the page, the raw edges, the search
 * inputs and the listener to a MainThreadResultCallback. An empty page is reported straight to the
 * listener instead, without saving.
 */
package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.result.ShopifyResult;
import app.result.ShopifyResult.ShopifySuccess;
import app.model.Product;
import app.model.SearchParams;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.SearchResultItem;
import com.shopify.buy3.Storefront.SearchResultItemConnection;
import com.shopify.buy3.Storefront.SearchResultItemEdge;

import io.realm.RealmList;

import java.util.List;

/** Handles the callback after a page of products loads from Shopify. */
public final class ProductsPageLoader implements Runnable {
    public final RealmList products;
    public final ShopifyResult shopifyResult;
    public final Activity activity;
    public final String searchText;
    public final String filterText;
    public final List filters;
    public final SearchParams searchParams;
    public final ProductListCallback callback;

    public ProductsPageLoader(RealmList products, ShopifyResult shopifyResult,
                              Activity activity, String searchText, String filterText,
                              List filters, SearchParams searchParams,
                              ProductListCallback callback) {
        this.products = products;
        this.shopifyResult = shopifyResult;
        this.activity = activity;
        this.searchText = searchText;
        this.filterText = filterText;
        this.filters = filters;
        this.searchParams = searchParams;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A new list leaves the caller's products untouched, and a null products list is treated
        // as empty.
        final RealmList loadedProducts = new RealmList<>();
        if (products != null) {
            loadedProducts.addAll(products);
        }
        // This assumes shopifyResult is a ShopifySuccess; any other result throws ClassCastException here.
        final SearchResultItemConnection page =
                ((QueryRoot) ((ShopifySuccess) shopifyResult).data.response).s();
        final List edges = (List) page.e("edges");
        // With no edges the listener is called at once, on the current thread, with an empty list,
        // a null, a zero, the page's n().n() value, the product filters from the same search
        // connection and page.o().
        if (edges.size() > 0) {
            final RealmList<Product> toPersist = new RealmList<>();
            for (Object rawEdge : edges) {
                final SearchResultItemEdge edge = (SearchResultItemEdge) rawEdge;
                // Null edges and non-product search items are skipped. With three edges, where one
                // is another item type and one maps to null, toPersist holds one product while all
                // three edges still go to the callback.
                if (edge != null && (SearchResultItem) edge.e("node") instanceof Storefront.Product) {
                    final Product mapped =
                            ProductMapper.map((Storefront.Product) (SearchResultItem) edge.e("node"));
                    if (mapped != null) {
                        toPersist.add(mapped);
                    }
                }
            }
            io.realm.Realm.getDefaultInstance().close();
            RealmQueries.saveProducts(toPersist,
                    new MainThreadResultCallback(loadedProducts, page, activity,
                            searchText, filterText, filters, edges, searchParams,
                            callback, shopifyResult));
        } else {
            callback.onResult(new RealmList<>(), null, 0,
                    page.n().n(),
                    (List) ((QueryRoot) ((ShopifySuccess) shopifyResult).data.response).s()
                            .e("productFilters"),
                    page.o());
        }
    }
}
