package com.belrito.base.activity;

import android.content.Intent;
import android.net.Uri;
import app.callback.Navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.callback.RealmQueries;
import app.events.BasketUpdatedEvent;
import app.handlers.ProductUriCallback;
import app.model.Category;
import app.model.Metafield;
import app.model.Page;
import app.shopify.ShopRequests;
import io.realm.Realm;
import io.swagger.client.model.ProductDetailConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import app.events.CartUpdatedEvent;
import app.handlers.DialogResultCallback;
import app.callback.AlertOrBackRunnable;
import app.callback.AlertDialogHelper;
import app.shopify.ProductHelper;
import app.model.Product;
import app.model.ReviewSummary;
import app.res.R;
import realmmodel.Integration;

/**
 * Base of the product detail screens: the views and helpers every theme's detail screen shares
 * (page indicator, recommendations progress, info tabs, instalments, the Volley queue). Subscribes
 * the screen to the event bus while it exists.
 */
public class BaseProductDetailActivity extends BelritoBaseActivity {

    public static int initState;

    /** Set once the image pager has been sized and wired after the first layout pass. */
    public boolean isInitialized;
    public CirclePageIndicator titleIndicator;
    public View recommendedProgress;
    /** The product's review summary, once loaded. */
    public ReviewSummary reviewSummary;
    /** Created on first use by requests the screen sends with Volley. */
    public RequestQueue requestQueue;
    /** The basket's item count on the toolbar's basket button (hidden while the basket is empty). */
    public TextView cartCountTv;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers at most once. A registration the bus refuses is logged, and the screen then
        // runs without events.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Log.d("BaseProductDetail", "no event handlers: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stops the queue's dispatching so requests still pending are not run for a destroyed
            // screen.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** A store link's product, found by its handle (DialogDismissTask). */
    public void openProduct(Product product) {
        Navigation.Router.openProduct(this, product);
    }

    /** A store link's collection, found by its handle ("all": all products). */
    public void openCategory(String categoryId) {
        Navigation.Router.openCategory(this, categoryId);
    }

    /** A link whose product or collection the store lacks opens outside the app. */
    public void openUri(Uri uri) {
        AppUtils.openUrl(uri, this, false);
    }

    /** Binds the shared views of the content view (call after setContentView). */
    public void initCommon() {
        titleIndicator = findViewById(R.id.titles);
        recommendedProgress = findViewById(R.id.recommendedProgress);
        cartCountTv = findViewById(R.id.cartCountTv);
        // The count is shown as soon as the view is bound, then kept current by the cart and
        // basket events.
        showBasketCount();
        AppUtils.configureActivity(this);
    }

    /** Shows the basket's item count on the toolbar. */
    public void showBasketCount() {
        if (cartCountTv != null) {
            int count = BelritoApplication.instance.getBasketCount();
            cartCountTv.setText(String.valueOf(count));
            cartCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartUpdatedEvent event) {
        showBasketCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BasketUpdatedEvent event) {
        showBasketCount();
    }

    /**
     * Adding to the basket needs the product loaded again: after the third failed load the error
     * is shown (its button goes back), else the product is fetched again with a loading dialog, and the result goes on
     * through DialogResultCallback (count: the loads tried so far).
     */
    public void retryAddToBasket(String productId, String variantId, int count) {
        // The count is the number of loads tried so far. Counts 0 to 2 fetch again; count 3 shows
        // the error. The callback receives the count plus one.
        if (count >= 3) {
            new AlertDialogHelper(this).showWarningDialog(getString(R.string.ann_error_has_occured),
                    getString(R.string.button_title_ok), new AlertOrBackRunnable(this, 1), false);
            return;
        }
        android.app.AlertDialog dialog = AppUtils.createLoadingDialog(this);
        dialog.show();
        ProductHelper.fetchProductById(new q9.ID(AppUtils.encodeProductId(productId)),
                new DialogResultCallback(this, dialog, variantId, productId, count + 1));
    }

    /**
     * Shows the product's description in the web view (its store links open natively, see
     * openLink), then one tab for each of its pages that the store holds: the theme config's
     * tabs (a page id or a product metafield naming one) and the product's "__tab:<handle>" tags.
     * A tab opens its page in DetailTabDescriptionActivity.
     */
    public void setupProductTabs(Product product, WebView webView, LinearLayout tabsLayout) {
        // Only the first call wires and adds the web view. Once it has a parent, later calls only
        // reload its content, since adding a view that already has a parent fails.
        if (webView.getParent() == null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return openLink(request.getUrl());
                }
            });
            tabsLayout.addView(webView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String description = getDescriptionHtml(product);
        // A null description loads an empty page.
        webView.loadDataWithBaseURL(null, description == null ? "" : description, "text/html", "utf-8", null);
        List<Page> pages = new ArrayList<>();
        ThemeConfigDTO config = RealmQueries.getThemeConfig(Realm.getDefaultInstance());
        if (config != null && config.getProductDetailConfig() != null && config.getProductDetailConfig().getTabs() != null) {
            for (ProductDetailConfigDto.Tab tab : config.getProductDetailConfig().getTabs()) {
                String pageId = null;
                if ("PAGEID".equals(tab.getType())) {
                    // This tab source holds a bare page id, which is turned into the global id
                    // that pages are looked up by.
                    pageId = "gid://shopify/Page/" + tab.getSource().getPageId();
                } else if ("PAGEREF_METAFIELD".equals(tab.getType())) {
                    pageId = getMetafieldPageId(product, tab.getSource().getNamespace(), tab.getSource().getKey());
                }
                // An unknown tab type, or a page the store lacks, yields no tab. addPage drops
                // repeats, so a page named by both the config and a tag appears once, in its
                // config position.
                addPage(pages, pageId == null ? null : RealmQueries.getPageById(pageId));
            }
        }
        for (String tag : product.getTags()) {
            // A tag like "__tab:shipping" gives the handle "shipping", the text between the first
            // and second colon.
            if (tag.contains("__tab") && tag.contains(":")) {
                addPage(pages, RealmQueries.getPageByHandle(tag.split(":")[1]));
            }
        }
        for (Page page : pages) {
            TextView tabView = new TextView(this);
            tabView.setText(page.getTitle());
            tabView.setPadding(0, AppUtils.dpToPx(this, 12), 0, AppUtils.dpToPx(this, 12));
            String title = page.getTitle();
            String body = page.getBody();
            tabView.setOnClickListener(view -> startActivity(new Intent(this, DetailTabDescriptionActivity.class)
                    .putExtra("title", title).putExtra("html", body)));
            tabsLayout.addView(tabView);
        }
        // Hidden only when there is neither a description nor a tab.
        tabsLayout.setVisibility(TextUtils.isEmpty(description) && pages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The description's HTML: the product's. */
    public String getDescriptionHtml(Product product) {
        return product.getDescription();
    }

    private static void addPage(List<Page> pages, Page page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    /**
     * A link of the description: a store product or collection opens natively (fetched by its
     * handle behind a loading dialog when it isn't stored, see ProductUriCallback); another
     * link, or one whose product or collection the store lacks, opens outside the app.
     */
    public boolean openLink(Uri uri) {
        String handle = uri.getLastPathSegment();
        // The handle is the last path segment. For example, ".../products/blue-shirt" gives
        // "blue-shirt".
        if (!TextUtils.isEmpty(handle) && AppUtils.hasPathSegment(uri, "products")) {
            Product product = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle);
            if (product != null) {
                openProduct(product);
            } else {
                android.app.AlertDialog dialog = AppUtils.createLoadingDialog(this);
                dialog.show();
                ProductHelper.fetchProductByHandle(handle, new ProductUriCallback(this, dialog, handle, uri, 0));
            }
        } else if (!TextUtils.isEmpty(handle) && AppUtils.hasPathSegment(uri, "collections")) {
            Category category = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), handle);
            if (category != null) {
                openCategory(category.getCategoryID());
            } else {
                android.app.AlertDialog dialog = AppUtils.createLoadingDialog(this);
                dialog.show();
                ShopRequests.fetchProductsInCollection(handle, new ProductUriCallback(this, dialog, handle, uri, 1));
            }
        } else {
            openUri(uri);
        }
        // Always returns true, so the web view never navigates by itself. Every link is handled by
        // this method.
        return true;
    }

    /**
     * With the "instalment" integration active and a positive price, shows the price split into
     * its "count" instalments (setting, at least 2), after its "title" setting; else hides the row.
     */
    public void setupInstalments(LinearLayout layout, double price, String currencyCode, BelritoTextView title, ImageView image) {
        if (layout == null || title == null) {
            return;
        }
        int count = 0;
        if (Integration.isActive("instalment")) {
            try {
                // A missing or non-numeric setting makes parseInt throw, which leaves count at 0
                // and hides the row.
                count = Integer.parseInt(Integration.getStringValue("instalment", "count"));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        // A count below 2 also covers an inactive integration.
        if (count < 2 || price <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        // The share is rounded to cents. For example, 100 split 3 ways gives 33.33, and 100 split
        // 4 ways gives "25.0", as String.valueOf prints the double.
        String part = String.valueOf(Math.round(price * 100.0 / count) / 100.0);
        CharSequence amount = AppUtils.formatPrice(part, null, currencyCode, null, false, false);
        String prefix = Integration.getStringValue("instalment", "title");
        title.setText((TextUtils.isEmpty(prefix) ? "" : prefix + " ") + count + " x " + amount);
        if (image != null) {
            image.setVisibility(View.GONE);
        }
        layout.setVisibility(View.VISIBLE);
    }

    /** The page id a product metafield (namespace, key) refers to (its value), or null. */
    public String getMetafieldPageId(Product product, String namespace, String key) {
        for (Metafield metafield : product.getMetafields()) {
            // Returns the first metafield whose namespace and key match. The namespace and key
            // must not be null.
            if (namespace.equals(metafield.namespace) && key.equals(metafield.key)) {
                return metafield.value;
            }
        }
        return null;
    }

    /** The values joined with commas ("" for none). */
    public String joinValues(List<String> values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    /** Starts the image pager on the product's first media item. */
    public void setupImagePager(Product product, ViewPager pager) {
        // An empty or unset pager is left as it is. With items, it jumps without animation.
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            pager.setCurrentItem(0, false);
        }
        pager.setContentDescription(product.getTitle());
    }
}
