/*
 * Drives the web view of CommonShowcaseUrlActivity. Routing is on when native navigation is
 * enabled in the stored app config or the activity's handleStoreLinks is set; links to login,
 * sign-up, cart, products, collections and blogs then open native screens instead of loading.
 * Links are checked twice: in shouldOverrideUrlLoading for clicks, and in onPageStarted for pages
 * that begin loading anyway, such as loadUrl calls and redirects. Product and collection URLs
 * already in handledUrls are let through. Non-network links and map or store links always go to
 * other apps, and onPageStarted tints the back and forward buttons and shows the progress bar,
 * which onPageFinished hides.
 */
package app.handlers

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callback.Navigation
import app.callback.RealmQueries
import app.res.R.color as ColorResources
import com.belrito.base.activity.CommonShowcaseUrlActivity
import com.belrito.base.util.AppUtils
import io.realm.Realm

/**
 * WebViewClient for CommonShowcaseUrlActivity that routes store links to the native screens
 * and opens non-web links outside the app.
 */
open class ShowcaseWebViewClient(val activity: CommonShowcaseUrlActivity) : WebViewClient() {

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        this.activity.progressBar.setVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Asks for the camera permission when a page whose URL contains the given fragment starts
        // loading. This happens only for a single app id value and only on API 23 and above, where
        // runtime permissions and checkSelfPermission exist.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).getAppId() == "YOUR_APP_ID"
            && url.contains("create-your-lip-product")
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && this.activity.checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The page keeps loading; the permission result is delivered to the activity, not to
            // this client.
            ActivityCompat.requestPermissions(
                this.activity, arrayOf(Manifest.permission.CAMERA), 100,
            )
        }

        // The config is read from the default Realm on every page start, so a change to it applies
        // from the next page on.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isNativeNavigationEnabled() || this.activity.handleStoreLinks) {
            // These checks are plain substring tests, so "/cart" also matches any URL that
            // contains it; the order of the checks decides which screen wins.
            if (url.contains("/account/login")) {
                Navigation.startLogin(this.activity)
                // Each native route finishes this activity and returns before super.onPageStarted,
                // so the button tinting and the progress bar below are skipped.
                this.activity.finish()
                return
            }
            if (url.contains("/account/register")) {
                Navigation.startSignUp(this.activity)
                this.activity.finish()
                return
            }
            if (url.contains("/cart")) {
                val basketClass = AppUtils.getActivityClass("basket", false)
                this.activity.startActivity(Intent(this.activity, basketClass))
                this.activity.finish()
                return
            }
            // The handle is the URI's last path segment; for example, the path
            // /products/blue-shirt gives blue-shirt.
            if (AppUtils.hasPathSegment(Uri.parse(url), "products")) {
                // A URL already in handledUrls loads in the web view instead. Otherwise Navigation
                // gets the set, the URL and the web view, with true as the last argument where
                // shouldOverrideUrlLoading passes false.
                if (!this.activity.handledUrls.contains(url)) {
                    val handle = Uri.parse(url).lastPathSegment
                    Navigation.openProductByHandle(
                        this.activity,
                        handle,
                        url,
                        this.activity.handledUrls,
                        this.activity.webView,
                        true,
                    )
                    return
                }
            }
            if (AppUtils.hasPathSegment(Uri.parse(url), "collections")) {
                if (!this.activity.handledUrls.contains(url)) {
                    val handle = Uri.parse(url).lastPathSegment
                    Navigation.openCategoryByHandle(
                        this.activity,
                        handle,
                        url,
                        this.activity.handledUrls,
                        this.activity.webView,
                        true,
                    )
                    return
                }
            }
            // Blog URLs always go to openBlogUrl while routing is on, with true here against false
            // from shouldOverrideUrlLoading.
            if (url.contains("/blogs")) {
                AppUtils.openBlogUrl(
                    Uri.parse(url), this.activity, true,
                )
                return
            }
        }

        super.onPageStarted(view, url, favicon)

        // canGoBack picks the tint: color_26 when there is history to go back to, base_selected
        // when there is not. The forward button below follows the same rule with canGoForward.
        if (this.activity.webView.canGoBack()) {
            this.activity.refreshNavigationBar()
            this.activity.backButton.setColorFilter(
                ContextCompat.getColor(this.activity, ColorResources.color_26),
                PorterDuff.Mode.SRC_IN,
            )
        } else {
            this.activity.backButton.setColorFilter(
                ContextCompat.getColor(this.activity, ColorResources.base_selected),
                PorterDuff.Mode.SRC_IN,
            )
        }

        if (this.activity.webView.canGoForward()) {
            this.activity.refreshNavigationBar()
            this.activity.forwardButton.setColorFilter(
                ContextCompat.getColor(this.activity, ColorResources.color_26),
                PorterDuff.Mode.SRC_IN,
            )
        } else {
            this.activity.forwardButton.setColorFilter(
                ContextCompat.getColor(this.activity, ColorResources.base_selected),
                PorterDuff.Mode.SRC_IN,
            )
        }

        // Shown on each page start that stays in the web view.
        this.activity.progressBar.setVisibility(View.VISIBLE)
    }

    override fun shouldInterceptRequest(
        view: WebView?, request: WebResourceRequest?,
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest,
    ): Boolean {
        // Non-http(s) links, and links to the listed Play and Maps hosts, are sent to an
        // ACTION_VIEW intent so another app opens them. Returning true tells the web view not to
        // load them itself.
        if (!URLUtil.isNetworkUrl(request.url.toString())
            || request.url.toString().startsWith("https://play.google.com/")
            || request.url.toString().startsWith("https://maps.app.goo")
            || request.url.toString().startsWith("https://goo.gl/maps")
            || request.url.toString().startsWith("https://maps.google.com")
        ) {
            val url = request.url
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(url)
                this.activity.startActivity(intent)
            } catch (e: Exception) {
                // No app could open the link.
            }
            // Returns true even when no app took the intent, so the web view stays on its current
            // page.
            return true
        }

        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isNativeNavigationEnabled() || this.activity.handleStoreLinks) {
            // Requests that UrlMatcher matches to /cart/add are dropped: true with no action
            // leaves the page as it is. This check comes before the /cart route below.
            if (UrlMatcher.matches(request, "/cart/add")) {
                return true
            }
            if (AppUtils.hasPathSegment(request.url, "products")) {
                // UrlExclusionMatcher checks the request against handledUrls; only a request it
                // does not match is routed natively.
                if (!UrlExclusionMatcher.matches(request, this.activity.handledUrls)) {
                    val handle = request.url.lastPathSegment
                    Navigation.openProductByHandle(
                        this.activity,
                        handle,
                        request.url.toString(),
                        this.activity.handledUrls,
                        this.activity.webView,
                        false,
                    )
                    return true
                }
            }
            if (AppUtils.hasPathSegment(request.url, "collections")) {
                if (!UrlExclusionMatcher.matches(request, this.activity.handledUrls)) {
                    val handle = request.url.lastPathSegment
                    Navigation.openCategoryByHandle(
                        this.activity,
                        handle,
                        request.url.toString(),
                        this.activity.handledUrls,
                        this.activity.webView,
                        false,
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
                val basketClass = AppUtils.getActivityClass("basket", false)
                this.activity.startActivity(Intent(this.activity, basketClass))
                return true
            }
            if (UrlMatcher.matches(request, "/blogs")) {
                AppUtils.openBlogUrl(
                    request.url, this.activity, false,
                )
                return true
            }
        }
        // Unmatched links, and all network links when routing is off, fall through to the default
        // handling.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
