package tabs;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.model.Product;
import kotlin.jvm.internal.Ref;

/**
 * Completion of the product screen's info tabs. Built with the product, it shows the tabs. Built
 * with the two loaded flags, it is the page half's completion: it marks the pages as loaded and,
 * once the tab pages are loaded too, completes the first kind.
 */
public final class PageTabsCallback {
    private final Theme1ProductDetailActivity activity;
    private final Product product;
    private final WebView webView;
    private final LinearLayout tabsLayout;
    private final Ref.BooleanRef pagesLoaded;
    private final Ref.BooleanRef tabsLoaded;
    private final PageTabsCallback onComplete;

    public PageTabsCallback(Theme1ProductDetailActivity activity, Product product, WebView webView, LinearLayout tabsLayout) {
        this.activity = activity;
        this.product = product;
        this.webView = webView;
        this.tabsLayout = tabsLayout;
        this.pagesLoaded = null;
        this.tabsLoaded = null;
        this.onComplete = null;
    }

    /**
     * Page-half form: the product and views stay null. A non-null onComplete is what sends
     * complete() down the flag path, so this instance never reaches the tab setup.
     */
    public PageTabsCallback(Theme1ProductDetailActivity activity, Ref.BooleanRef pagesLoaded, Ref.BooleanRef tabsLoaded, PageTabsCallback onComplete) {
        this.activity = activity;
        this.product = null;
        this.webView = null;
        this.tabsLayout = null;
        this.pagesLoaded = pagesLoaded;
        this.tabsLoaded = tabsLoaded;
        this.onComplete = onComplete;
    }

    public void complete(Boolean success) {
        if (onComplete != null) {
            // The flag is set even when the tabs aren't loaded yet, so the shared ref records that
            // the pages are done.
            pagesLoaded.element = true;
            if (tabsLoaded.element) {
                // The success value passed in is ignored; the first kind is always completed with
                // true.
                onComplete.complete(true);
            }
            return;
        }
        // A finishing screen gets no tabs. Setup is posted to the UI thread because this
        // completion may arrive on another thread.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> activity.setupProductTabs(product, webView, tabsLayout));
        }
    }
}
