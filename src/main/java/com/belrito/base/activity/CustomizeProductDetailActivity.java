package com.belrito.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;

import app.callback.AlertDialogHelper;
import app.callback.BooleanListener;
import app.detail.CustomizeCallback;
import app.dispatch.ProgressRunnable;
import app.handlers.ErrorDialogTask;
import app.res.R;
import app.shopify.ProductHelper;
import q9.ID;
import realmmodel.Integration;

/**
 * Customizes a product in the Zakeke designer (extra "productId": the numeric product id), shown
 * in a web view. The designer's add to cart calls the page's "android" interface (ProductRequest)
 * with the design's product and variant; the design product is fetched, then its variant goes to
 * the basket. pendingRequests counts the requests still running before the design is complete.
 */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {

    /** Design product fetches tried before the add is given up. */
    private static final int ADD_ATTEMPTS = 3;

    public int pendingRequests;
    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back can't dismiss it while a fetch runs.
        progressDialog.setCancelable(false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ProductRequest(this), "android");
        setContentView(webView);
        String designer = Integration.getStringValue("zakeke", "url");
        // Without a designer URL, the web view stays blank.
        if (designer != null) {
            webView.loadUrl(BelritoApplication.hostUrl(designer + "?productId=" + getIntent().getStringExtra("productId")));
        }
    }

    /**
     * Fetches the design product; once it is had, its variant goes to the basket (BasketNavigationTask),
     * else it is tried again up to ADD_ATTEMPTS times, then the error is shown.
     */
    public void addToBasket(long productId, long variantId, int attempt) {
        // attempt counts from 0: tries 0, 1 and 2 fetch, and the next call gives up. The callback
        // is handed attempt + 1, the count for a next try.
        if (attempt >= ADD_ATTEMPTS) {
            onAddToBasketFailed(null, attempt);
            return;
        }
        progressDialog.show();
        ProductHelper.fetchProductById(new ID(AppUtils.encodeProductId(String.valueOf(productId))),
                new CustomizeCallback(this, variantId, productId, attempt + 1));
    }

    /** The add could not be done: the error is shown and the designer stays open. */
    public void onAddToBasketFailed(ArrayList<CustomizeOption> options, int attempt) {
        // options and attempt are not used here.
        progressDialog.dismiss();
        new AlertDialogHelper(this).showWarningDialog(getString(R.string.ann_error_has_occured),
                getString(R.string.button_title_ok), null, false);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes so it doesn't leak the window. The web
        // view is destroyed before super.
        progressDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }

    /** One variant of the design and its quantity. */
    public static class CustomizeOption {
        public final ID variant;
        public final int quantity;

        public CustomizeOption(ID variant, int quantity) {
            this.variant = variant;
            this.quantity = quantity;
        }

        public static ID getVariant(CustomizeOption option) {
            return option.variant;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    /** The designer page's interface ("android"): its add to cart with the design's numeric ids. */
    public static class ProductRequest {
        public final CustomizeProductDetailActivity activity;

        public ProductRequest(CustomizeProductDetailActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void addToCart(String productId, String variantId) {
            // A non-numeric id throws here, on the bridge's thread, before anything reaches the UI
            // thread.
            activity.runOnUiThread(new ProgressRunnable(this, Long.parseLong(productId), Long.parseLong(variantId)));
        }

        /** The design product fetched or not: ErrorDialogTask goes on to the basket or shows the error. */
        public static class ResponseHandler implements BooleanListener {
            public final ProductRequest request;
            public final long productId;
            public final long variantId;

            public ResponseHandler(ProductRequest request, long productId, long variantId) {
                this.request = request;
                this.productId = productId;
                this.variantId = variantId;
            }

            @Override
            public void onDone(boolean done) {
                // Posted so the basket step or the error dialog runs on the UI thread.
                request.activity.runOnUiThread(new ErrorDialogTask(this, done, productId, variantId));
            }
        }
    }
}
