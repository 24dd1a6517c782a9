/*
 * Handles one batch of a product search on whatever thread runs it. It adds the loaded batch to
 * the running products list. It then either reports the whole list to productListCallback or
 * starts the next search with the same list, so results build up across several calls.
 */
package app.shopify;

import android.app.Activity;

import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront.ProductConnection;
import com.shopify.buy3.Storefront.ProductEdge;

import app.callback.ProductListCallback;

import app.model.SearchParams;

import io.realm.RealmList;

import java.util.List;

public final class PresenterRunnable implements Runnable {
  public final boolean success;
  public final Object[] results;
  public final RealmList products;
  public final ProductConnection connection;
  public final Activity activity;
  public final List edges;
  public final SearchParams searchParams;
  public final ProductListCallback productListCallback;

  public PresenterRunnable(boolean success, Object[] results, RealmList products, ProductConnection connection, Activity activity, List edges, SearchParams searchParams, ProductListCallback productListCallback) {
    this.success = success;
    this.results = results;
    this.products = products;
    this.connection = connection;
    this.activity = activity;
    this.edges = edges;
    this.searchParams = searchParams;
    this.productListCallback = productListCallback;
  }

  @Override
  public final void run() {
    boolean success = this.success;
    Object[] results = this.results;
    RealmList products = this.products;
    ProductConnection connection = this.connection;
    Activity activity = this.activity;
    List edges = this.edges;
    SearchParams searchParams = this.searchParams;
    ProductListCallback productListCallback = this.productListCallback;
    if (success) {
      // On success, results must hold at least one element. A null first element adds nothing, but
      // the check below still runs.
      RealmList loaded = (RealmList) results[0];
      if (loaded != null) {
        products.addAll(loaded);
      }
      // keep loading further pages until enough products are collected
      if (products.size() >= AppUtils.getPageSize() || !connection.p().n()) {
        // Edges must be non-empty here, since the last edge supplies the value passed on. Example:
        // with a page size of 20, 12 products plus a batch of 5 gives 17, so another search starts
        // unless connection.p().n() is false.
        productListCallback.onResult(products, ((ProductEdge) edges.get(edges.size() - 1)).n(), products.size(), connection.p().n(), connection.o(), 0);
        return;
      }
      ProductHelper.searchProducts(activity, ((ProductEdge) edges.get(edges.size() - 1)).n(), searchParams, productListCallback, products);
      return;
    }
    // A failed batch drops what was collected so far and reports an empty list with a null
    // position and a count of 0.
    productListCallback.onResult(new RealmList<>(), null, 0, connection.p().n(), null, 0);
  }
}
