/*
 * Drives the checkout WebView: it watches page starts, page finishes and link clicks, and reacts
 * by scheduling tasks, closing or replacing the activity, or opening native screens. Page starts
 * can set the alipayRedirect flag, which a TimedTask clears five seconds later. They also schedule
 * a follow-up on thank-you pages, or else fetch checkout data and get the reply on the main thread
 * through MainThreadCallback. Finished pages hide the progress bar and may inject a scroll script.
 * Link clicks are handed to other apps or routed to native screens, depending on the URL and the
 * stored app settings.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import app.events.CartUpdatedEvent;
import app.handlers.UrlExclusionMatcher;
import app.handlers.UrlMatcher;
import app.shopify.ShopRequests;
import app.shopify.ViewActionRunnable;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;

public class CheckoutWebViewClient extends WebViewClient {
    /**
     * The value scrollAttempts starts from and is reset to; onPageFinished injects the scroll
     * script only while scrollAttempts equals it.
     */
    public static final int START_STATE;

    static {
        START_STATE = 0;
    }

    public Activity activity;
    public ShopneyProgressBar progressBar;
    /**
     * When true, onPageStarted skips the checkout fetch and redirectToCart skips its UI-thread
     * runnable.
     */
    public boolean paymentDone;
    public String cartUrl;
    /**
     * Counts scroll injections. After the first one, later pages are not scrolled until a
     * payment_method step URL resets it.
     */
    public int scrollAttempts;
    /**
     * While false, the first branch of shouldOverrideUrlLoading opens the app-scheme link and then
     * falls through to the default handling. While true, the same link reaches the non-network
     * branch, which opens it and returns true.
     */
    public boolean alipayRedirect;
    public ArrayList<String> skipUrls;

    public CheckoutWebViewClient(Activity activity, ShopneyProgressBar progressBar) {
        this.paymentDone = false;
        // Store settings are read only here, so a later domain change does not update cartUrl.
        this.cartUrl = "https://" + RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance()).getShopDomain() + "/cart";
        this.scrollAttempts = START_STATE;
        this.alipayRedirect = false;
        this.skipUrls = new ArrayList<>();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Substring match on the URL. TimedTask mode 0 clears the flag after 5000 ms.
        if (url.contains("https://mclient.alipay.com")) {
            alipayRedirect = true;
            Handler handler = new Handler();
            handler.postDelayed(new TimedTask(this, 0), 5000);
        }

        if (url.equals(cartUrl)) {
            activity.finish();
        }

        // Thank-you pages get the deferred runnable after 2 s on the main looper. Other pages
        // fetch only while a checkout with an id exists and payment is not done.
        if (url.contains("thank_you")) {
            new Handler(Looper.getMainLooper()).postDelayed(new app.tasks.DeferredFollowUpRunnable(this), 2000);
        } else if (BelritoApplication.instance.checkout != null &&
                BelritoApplication.instance.checkout.getId() != null && !paymentDone) {
            ShopRequests.fetchProductById(BelritoApplication.instance.checkout.getId(), new MainThreadCallback(this));
        }

        // The base callback runs only after all of the checks above.
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);

        if (url.contains("step=payment_method")) {
            // Resetting here makes the scroll run again when the checkout reaches the payment
            // method step.
            scrollAttempts = START_STATE;
        }
        
        String scrollPoint;
        if (scrollAttempts == START_STATE) {
            // The selector is read from app settings on each eligible page finish.
            scrollPoint = RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).getCheckoutScrollSelector();
            
            if (scrollPoint != null && !TextUtils.isEmpty(scrollPoint)) {
                // ".summary" becomes getElementsByClassName('summary')[0].offsetTop. Anything else
                // is treated as an id, so "#total" becomes getElementById('total').offsetTop.
                if (scrollPoint.startsWith(".")) {
                    String javascript = "javascript:scrollTo(0,document.getElementsByClassName(" + "'" +
                            scrollPoint.replaceFirst(".", "") + "')[0".concat("].offsetTop);");
                    view.loadUrl(javascript);
                } else {
                    String javascript = "javascript:scrollTo(0,document.getElementById(" + "'".concat(scrollPoint.replaceFirst("#", "") + "').offsetTop);");
                    view.loadUrl(javascript);
                }
                // Incremented only when a script was injected, so a null or empty selector leaves
                // the count at START_STATE.
                scrollAttempts++;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL; the super call leaves loading to
        // the WebView.
        if (UrlMatcher.matches(request, "alipays://platformapi/startApp") &&
                !alipayRedirect) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                
            }
        } else if (!URLUtil.isNetworkUrl(request.getUrl().toString())) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                
            }
            return true;
        } else if (RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isInAppNavigation()) {
            String handle;
            if (AppUtils.hasPathSegment(request.getUrl(), "products") &&
                    !UrlExclusionMatcher.matches(request, skipUrls)) {

                handle = request.getUrl().getLastPathSegment();
                Navigation.openProductByHandle(activity, handle, request.getUrl().toString(),
                        skipUrls, null, false);
                return true;
            } else if (AppUtils.hasPathSegment(request.getUrl(), "collections") &&
                    !UrlExclusionMatcher.matches(request, skipUrls)) {

                handle = request.getUrl().getLastPathSegment();
                Navigation.openCategoryByHandle(activity, handle, request.getUrl().toString(),
                        skipUrls, null, false);
                return true;
            } else if (UrlMatcher.matches(request, "/account/login")) {
                Navigation.startLogin(activity);
                return true;
            } else if (UrlMatcher.matches(request, "/account/register")) {
                Navigation.startSignUp(activity);
                return true;
            } else if (UrlMatcher.matches(request, "/blogs")) {
                AppUtils.openBlogUrl(request.getUrl(), activity, Boolean.FALSE);
                return true;
            } else {
                // Other URLs load in the WebView as usual.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
 
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Posts a CartUpdatedEvent on the default EventBus when cart events are enabled. Otherwise, if
     * payment is not done, it runs a ViewActionRunnable on the UI thread.
     */
    public final void redirectToCart() {
        if (RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isCartEventEnabled()) {
            EventBus.getDefault().post(new CartUpdatedEvent());
        } else {
            if (!paymentDone) {
                activity.runOnUiThread(new ViewActionRunnable(this));
            }
        }
    }

    /**
     * Finishes the checkout activity before starting the order screen. The "from" extra is
     * "review" when reviews are enabled and "order" otherwise.
     */
    public final void openOrderStatus() {
        activity.finish();
        Class destClass = AppUtils.getActivityClass(AppUtils.getOrderScreenType(), true);
        Intent intent = new Intent(activity, destClass);
        intent.putExtra("from", BelritoApplication.instance.reviewEnabled ? "review" : "order");
        activity.startActivity(intent);
    }
}
