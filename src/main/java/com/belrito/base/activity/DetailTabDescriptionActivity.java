package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belrito.base.util.AppUtils;

import app.callback.RealmQueries;
import app.detail.DetailTabCallback;
import app.handlers.ProductLinkClient;
import app.model.Product;
import app.res.R;
import app.shopify.ProductHelper;
import app.web.WebContentTask;
import io.realm.Realm;

/**
 * One info tab of a product (extras "title" and "html": the tab's page text) in a web view; its
 * store links open the product or collection natively (ProductLinkClient).
 */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_page);
        setTitle(getIntent().getStringExtra("title"));
        loadingView = findViewById(R.id.loadingView);
        // Hidden at first; it is shown only while a linked product is fetched again (showProduct).
        loadingView.setVisibility(View.GONE);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ProductLinkClient(this, "description"));
        new WebContentTask(webView, new Object[]{getIntent().getStringExtra("html")}).run();
    }

    /** Shown while a linked product or collection is fetched. */
    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Returns the same view as getLoadingView.
     */
    public View getProgressLayout() {
        return loadingView;
    }

    /** A linked product fetched by its handle. */
    public void displayProduct(Product product) {
        showProduct(product);
    }

    /**
     * A linked product: with one variant it is reloaded and, when that succeeds, added to the
     * basket (ProductOpenTask); else its options are shown on its detail screen.
     */
    public void showProduct(Product product) {
        // No variant, several variants, or not for sale: the buyer must pick options on the detail
        // screen, which opens at position 0.
        if (product.getVariants().size() != 1 || !product.isAvailableForSale()) {
            showProductOptions(product.getHandle(), product.getId(), 0);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The product is fetched again by its handle. The callback gets the id of its one variant
        // and position 0.
        ProductHelper.fetchProductByHandle(product.getHandle(), new DetailTabCallback(this,
                product.getVariants().get(0).getVariantId(), product.getHandle(), 0));
    }

    /** Opens the detail screen of the product with this handle (at the position given) to choose its options. */
    public void showProductOptions(String handle, String productId, int index) {
        Product product = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle);
        Intent intent = new Intent(this, AppUtils.getActivityClass("productDetail", true));
        // If the handle is stored in Realm, that product's id is used. Otherwise the id passed in
        // is used.
        intent.putExtra("productId", product == null ? productId : product.getId());
        intent.putExtra("position", index);
        startActivity(intent);
    }
}
