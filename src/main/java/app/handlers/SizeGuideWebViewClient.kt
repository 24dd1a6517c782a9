/*
 * Runs the web view of SizeGuideActivity, using the given dialog as a loading indicator that is
 * shown when a page starts and dismissed when it finishes. When native navigation is enabled in
 * the stored app config, onPageStarted and shouldOverrideUrlLoading both route login, sign-up,
 * cart, product and collection URLs to native screens, and clicks to blogs as well. The config
 * flag is the only switch here, so with it off every URL gets the default WebViewClient handling.
 */
package app.handlers

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.callback.Navigation
import app.callback.RealmQueries
import navigation.ActivityLauncher
import com.belrito.base.activity.SizeGuideActivity
import com.belrito.base.util.AppUtils
import com.belrito.base.view.ObservableWebView
import io.realm.Realm

/**
 * WebViewClient for SizeGuideActivity: shows the dialog while a page loads and
 * routes store links to the native screens.
 */
open class SizeGuideWebViewClient(
    val activity: SizeGuideActivity,
    val dialog: AlertDialog,
    val webView: ObservableWebView
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        dialog.dismiss()
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        // Shown before the routing checks run; onPageFinished dismisses it.
        dialog.show()
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isNativeNavigationEnabled()) {
            if (url.contains("/account/login")) {
                Navigation.startLogin(this.activity)
                // The login and sign-up routes finish the size guide. The cart route below
                // launches the basket screen through ActivityLauncher and keeps this activity
                // open.
                this.activity.finish()
                return
            }
            if (url.contains("/account/register")) {
                Navigation.startSignUp(this.activity)
                this.activity.finish()
                return
            }
            if (url.contains("/cart")) {
                val context = this.activity.getContext()
                ActivityLauncher.launch(context, AppUtils.getActivityClass("basket", false))
                return
            }
            if (AppUtils.hasPathSegment(Uri.parse(url), "products")) {
                // A URL already in handledUrls loads in the web view. Others go to Navigation with
                // this client's ObservableWebView and false, the same arguments that
                // shouldOverrideUrlLoading uses.
                if (!this.activity.handledUrls.contains(url)) {
                    val handle = Uri.parse(url).lastPathSegment
                    Navigation.openProductByHandle(
                        this.activity, handle, url,
                        this.activity.handledUrls, this.webView, false,
                    )
                    return
                }
            }
            if (AppUtils.hasPathSegment(Uri.parse(url), "collections")) {
                if (!this.activity.handledUrls.contains(url)) {
                    val handle = Uri.parse(url).lastPathSegment
                    Navigation.openCategoryByHandle(
                        this.activity, handle, url,
                        this.activity.handledUrls, this.webView, false,
                    )
                    return
                }
            }
        }
        // Reached when native navigation is off or no route matched.
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest,
    ): Boolean {
        // The same routes are applied to clicks, plus /cart/add and /blogs. Each match returns
        // true so the web view does not load the URL.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isNativeNavigationEnabled()) {
            // Dropped with no action; this check comes before the /cart route below.
            if (UrlMatcher.matches(request, "/cart/add")) {
                return true
            }
            if (AppUtils.hasPathSegment(request.url, "products")) {
                // Here handledUrls is compared through UrlExclusionMatcher, while onPageStarted
                // uses a plain contains on the URL string.
                if (!UrlExclusionMatcher.matches(request, this.activity.handledUrls)) {
                    val handle = request.url.lastPathSegment
                    Navigation.openProductByHandle(
                        this.activity, handle, request.url.toString(),
                        this.activity.handledUrls, this.webView, false,
                    )
                    return true
                }
            }
            if (AppUtils.hasPathSegment(request.url, "collections")) {
                if (!UrlExclusionMatcher.matches(request, this.activity.handledUrls)) {
                    val handle = request.url.lastPathSegment
                    Navigation.openCategoryByHandle(
                        this.activity, handle, request.url.toString(),
                        this.activity.handledUrls, this.webView, false,
                    )
                    return true
                }
            }
            if (UrlMatcher.matches(request, "/account/login")) {
                Navigation.startLogin(this.activity)
                return true
            }
            if (UrlMatcher.matches(request, "/account/register")) {
                Navigation.startSignUp(this.activity)
                return true
            }
            if (UrlMatcher.matches(request, "/cart")) {
                val context = this.activity.getContext()
                ActivityLauncher.launch(context, AppUtils.getActivityClass("basket", false))
                return true
            }
            if (UrlMatcher.matches(request, "/blogs")) {
                AppUtils.openBlogUrl(
                    request.url, this.activity, false,
                )
                return true
            }
        }
        // Unmatched URLs get the default handling of WebViewClient.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
