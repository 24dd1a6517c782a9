/*
 * Builds up title-and-tag search results batch by batch, adding each loaded batch to the shared
 * products list. It then either reports the full list with the last edge's cursor and the product
 * filters, or calls ProductHelper.searchByTitleAndTags again with the same text, filters and list.
 * A failed batch ends the sequence with an empty result.
 */
package app.shopify;

import android.app.Activity;

import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.SearchResultItemConnection;
import com.shopify.buy3.Storefront.SearchResultItemEdge;

import app.callback.ProductListCallback;

import app.model.SearchParams;
import app.result.ShopifyResult;

import io.realm.RealmList;

import java.util.List;

public final class ProductsPageRunnable implements Runnable {
  public final boolean success;
  public final Object[] results;
  public final RealmList products;
  public final SearchResultItemConnection connection;
  public final Activity activity;
  public final String searchText;
  public final String filterText;
  public final List filters;
  public final List edges;
  public final SearchParams searchParams;
  public final ProductListCallback productListCallback;
  public final ShopifyResult shopifyResult;

  public ProductsPageRunnable(boolean success, Object[] results, RealmList products, SearchResultItemConnection connection, Activity activity, String searchText, String filterText, List filters, List edges, SearchParams searchParams, ProductListCallback productListCallback, ShopifyResult shopifyResult) {
    this.success = success;
    this.results = results;
    this.products = products;
    this.connection = connection;
    this.activity = activity;
    this.searchText = searchText;
    this.filterText = filterText;
    this.filters = filters;
    this.edges = edges;
    this.searchParams = searchParams;
    this.productListCallback = productListCallback;
    this.shopifyResult = shopifyResult;
  }

  @Override
  public final void run() {
    boolean success = this.success;
    Object[] results = this.results;
    RealmList products = this.products;
    SearchResultItemConnection connection = this.connection;
    Activity activity = this.activity;
    String searchText = this.searchText;
    String filterText = this.filterText;
    List filters = this.filters;
    List edges = this.edges;
    SearchParams searchParams = this.searchParams;
    ProductListCallback productListCallback = this.productListCallback;
    ShopifyResult shopifyResult = this.shopifyResult;
    if (success) {
      // results[0] is read only on success. A null batch leaves the list as it was before the size
      // check.
      RealmList loaded = (RealmList) results[0];
      if (loaded != null) {
        products.addAll(loaded);
      }
      // keep loading further pages until enough products are collected
      if (products.size() >= AppUtils.getPageSize() || !connection.n().n()) {
        // This path casts shopifyResult to ShopifySuccess and reads productFilters from its data,
        // so the result must be a success with data whenever success is true. The cursor comes
        // from the last edge, so edges must be non-empty.
        productListCallback.onResult(products, (String) ((SearchResultItemEdge) edges.get(edges.size() - 1)).e("cursor"), products.size(), connection.n().n(), (List) ((QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).response.data).s().e("productFilters"), connection.o());
        return;
      }
      // The same products list is passed on with the last cursor, and the trailing argument is
      // null.
      ProductHelper.searchByTitleAndTags(activity, searchText, filterText, filters, (String) ((SearchResultItemEdge) edges.get(edges.size() - 1)).e("cursor"), searchParams, productListCallback, products, null);
      return;
    }
    // Alongside the empty list and zero count, connection.o() is still passed as the last argument
    // on failure.
    productListCallback.onResult(new RealmList<>(), null, 0, connection.n().n(), null, connection.o());
  }
}
