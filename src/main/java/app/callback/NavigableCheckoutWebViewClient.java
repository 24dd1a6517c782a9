/*
 * Runs an in-app checkout WebView. Around each page load it shows and hides a progress bar, tints
 * the back and forward buttons by history state, and scrolls once to a configured element. It also
 * reacts to certain URLs: it finishes the activity on the cart page and schedules follow-up work
 * on thank-you and Alipay pages. shouldOverrideUrlLoading sends Alipay app links and non-network
 * schemes to other apps. When in-app navigation is on, it opens product, collection, login,
 * register and blog links as native screens. The public fields scrollStep, alipayPending,
 * checkoutDone and skipUrls are mutable state shared with the tasks this client hands itself to.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;
import com.belrito.base.util.AppUtils;

import app.res.R;
import app.handlers.UrlMatcher;
import app.handlers.UrlExclusionMatcher;
import app.shopify.ShopRequests;
import app.shopify.ViewActionRunnable;
import org.greenrobot.eventbus.EventBus;
import app.events.CartUpdatedEvent;

import java.util.ArrayList;

public class NavigableCheckoutWebViewClient extends WebViewClient {
    /**
     * Starting value of scrollStep; onPageFinished injects the scroll only while scrollStep equals
     * this, and increments it after each injection.
     */
    public static final int DEFAULT_STATE = 0;
    public ImageView backButton, forwardButton;
    public ShopneyProgressBar progressBar;
    public Activity activity;
    public boolean checkoutDone = false;
    public String cartUrl = "https://" + RealmQueries.storeOf(io.realm.Realm.getDefaultInstance()).getShopDomain() + "/cart";

    public int scrollStep = DEFAULT_STATE;

    public boolean alipayPending = false;
    /**
     * Product and collection links that the exclusion matcher finds in this list stay inside the
     * WebView; the list is also passed on to Navigation.
     */
    public ArrayList<String> skipUrls = new ArrayList<>();

    public NavigableCheckoutWebViewClient(Activity activity, ShopneyProgressBar progressBar,
                                  ImageView backButton,
                                  ImageView forwardButton,
                                  LinearLayout rootHiddenLayout) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    /**
     * A native-cart store is told through CartUpdatedEvent; otherwise a ViewActionRunnable for
     * this client runs on the UI thread, but only while checkout is not done.
     */
    public final void refreshCart() {
        if (RealmQueries.configOf(io.realm.Realm.getDefaultInstance()).isNativeCart()) {
            EventBus.getDefault().post(new CartUpdatedEvent());
        } else if (!checkoutDone) {
            activity.runOnUiThread(new ViewActionRunnable(this));
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hide the loader
        progressBar.setVisibility(View.GONE);
        // Reaching the payment method step resets the counter so the scroll runs again there.
        if (url.contains("step=payment_method")) {
            scrollStep=DEFAULT_STATE;
        }
        if (scrollStep==DEFAULT_STATE) {
            String scrollTarget = RealmQueries.configOf(io.realm.Realm.getDefaultInstance()).getScrollTarget();
            if (scrollTarget!=null && !TextUtils.isEmpty(scrollTarget)) {
                // A leading "." selects the first element with that class, anything else is taken
                // as an id. replaceFirst takes a regex, so "." matches the first character, which
                // is the dot: ".summary" becomes "summary".
                if (scrollTarget.startsWith(".")) {
                    view.loadUrl("javascript:scrollTo(0,document.getElementsByClassName('" + scrollTarget.replaceFirst(".", "") + "')[0].offsetTop);");
                } else {
                    view.loadUrl("javascript:scrollTo(0,document.getElementById('" + scrollTarget.replaceFirst("#", "") + "').offsetTop);");
                }
                // Stops the scroll repeating on later pages until a payment_method URL resets it.
                scrollStep++;
            }
        }

        if (url.contains("https://mclient.alipay.com")) {
            alipayPending = true;
            // Runs after 5000 ms on the current thread's looper, given this client and 0.
            new Handler().postDelayed(new ReviewRedirectTask(this, 0), 5000);
        }

        // Returning to the cart page closes the checkout screen.
        if (url.equals(cartUrl)) {
            activity.finish();
        }

        // Thank-you pages get the deferred follow-up after 2000 ms; every other page refetches the
        // current checkout by id while checkout is not done.
        if (url.contains("thank_you")) {
            // Run the follow-up task after a short delay on the main thread
            new Handler(Looper.getMainLooper()).postDelayed(new app.tasks.DeferredFollowUpRunnable(this), 2 * 1000);
        } else {
            if (BelritoApplication.instance.checkout != null &&
                    BelritoApplication.instance.checkout.getId() != null && !checkoutDone) {
                ShopRequests.fetchProductById(BelritoApplication.instance.checkout.getId(), new MainThreadNotifier(this));
            }
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
        // Tints are set at page start: color_26 when history allows the move, base_selected when
        // it does not.
        if (view.canGoBack()) {
            backButton.setColorFilter(ContextCompat.getColor(activity, R.color.color_26), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            backButton.setColorFilter(ContextCompat.getColor(activity, R.color.base_selected), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if (view.canGoForward()) {
            forwardButton.setColorFilter(ContextCompat.getColor(activity, R.color.color_26), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            forwardButton.setColorFilter(ContextCompat.getColor(activity, R.color.base_selected), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // After the external launch this branch falls through to the super call at the end.
        if (UrlMatcher.matches(request, "alipays://platformapi/startApp") && !alipayPending) {
            Uri targetUrl = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(targetUrl);
                activity.startActivity(intent);
            } catch (Exception ex) {}
        } else if (URLUtil.isNetworkUrl(request.getUrl().toString())) {
            if (RealmQueries.configOf(io.realm.Realm.getDefaultInstance()).isInAppNavigation()) {
                // Handle is the last path segment, so /products/blue-shirt gives blue-shirt; the
                // checks run in order and the first match wins.
                if (AppUtils.hasPathSegment(request.getUrl(), "products") && !UrlExclusionMatcher.matches(request, skipUrls)) {
                    String handle = request.getUrl().getLastPathSegment();
                    Navigation.openProductByHandle(
                            activity,
                            handle,
                            request.getUrl().toString(),
                            skipUrls,
                            null,
                            false);
                    // Returning true cancels the WebView load because a native screen takes over.
                    return true;
                } else if (AppUtils.hasPathSegment(request.getUrl(), "collections") && !UrlExclusionMatcher.matches(request, skipUrls)) {
                    String handle = request.getUrl().getLastPathSegment();
                    Navigation.openCategoryByHandle(activity,
                            handle,
                            request.getUrl().toString(),
                            skipUrls,
                            null,
                            false);
                    return true;
                } else if (UrlMatcher.matches(request, "/account/login")) {
                    Navigation.startLogin(activity);
                    return true;
                } else if (UrlMatcher.matches(request, "/account/register")) {
                    Navigation.startSignUp(activity);
                    return true;
                } else if (UrlMatcher.matches(request, "/blogs")) {
                    AppUtils.openBlogUrl(request.getUrl(), activity, false);
                    return true;
                }
            }
            // Network URLs not claimed above load normally in the WebView.
            return super.shouldOverrideUrlLoading(view, request);
        } else {
            // Other schemes such as mailto: or tel: go to an external app; true is returned
            // whether or not startActivity succeeds, so the WebView does not load them.
            Uri targetUrl = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(targetUrl);
                activity.startActivity(intent);
            } catch (Exception e) {}
            return true;
        }
        // Only the Alipay branch reaches this line.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
