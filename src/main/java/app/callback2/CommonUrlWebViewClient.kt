/*
 * Intercepts navigation in the fragment's WebView and decides which URLs load in the page and
 * which open elsewhere. Non-network URLs and a few external hosts, listed by prefix, are handed to
 * another app through a VIEW intent. When the stored settings enable URL routing, product and
 * collection paths, login, register, cart and blog links are redirected to native screens. Both
 * shouldOverrideUrlLoading and onPageStarted read fragment.openedUrls so that pages already opened
 * are not routed again. onPageStarted also tints the back and forward arrows and shows the
 * progress view, which onPageFinished hides.
 */
package app.callback2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import navigation.ActivityLauncher
import app.res.R
import app.callback.Navigation
import app.callback.RealmQueries
import app.handlers.UrlExclusionMatcher
import app.handlers.UrlMatcher
import com.belrito.base.fragment.CommonUrlFragment
import com.belrito.base.util.AppUtils
import io.realm.Realm

/**
 * Handles URL navigation: product handles, collection handles,
 * login/register/cart redirects, blog links, and back/forward arrow
 * state management.
 */
class CommonUrlWebViewClient(private val fragment: CommonUrlFragment) : WebViewClient() {

    /**
     * Returning true means the load was handled here and the WebView must not continue it, while
     * the super call lets the page load normally; checks run in order and the first match wins.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // URLUtil.isNetworkUrl is true only for http and https, so every other scheme, plus these
        // host prefixes, goes to an external app.
        if (!URLUtil.isNetworkUrl(request.url.toString())
            || request.url.toString().startsWith("https://play.google.com/")
            || request.url.toString().startsWith("https://maps.app.goo")
            || request.url.toString().startsWith("https://goo.gl/maps")
            || request.url.toString().startsWith("https://maps.google.com")
        ) {
            val url = request.url
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = url
                fragment.startActivity(intent)
            } catch (e: Exception) {
            }
            // True is returned even when starting the activity throws, so the WebView never tries
            // to load these URLs itself.
            return true
        }

        // The routing flag is read from the settings on every request, with a Realm instance
        // opened and closed around that one query.
        val realm = Realm.getDefaultInstance()
        val routing = RealmQueries.findSettings(realm).isUrlRoutingEnabled()
        realm.close()
        if (routing) {
            // Add-to-cart requests are consumed with no action, so the page does not navigate to
            // them.
            if (UrlMatcher.matches(request, "/cart/add")) {
                return true
            }

            // The last path segment becomes the handle; for example, .../products/blue-shirt opens
            // the product "blue-shirt", unless UrlExclusionMatcher matches the request against
            // openedUrls.
            if (AppUtils.hasPathSegment(request.url, "products") && !UrlExclusionMatcher.matches(request, fragment.openedUrls)) {
                Navigation.openProductByHandle(
                    fragment.requireActivity(), request.url.lastPathSegment, request.url.toString(),
                    fragment.openedUrls, fragment.webView, false
                )
                return true
            }
            if (AppUtils.hasPathSegment(request.url, "collections") && !UrlExclusionMatcher.matches(request, fragment.openedUrls)) {
                Navigation.openCategoryByHandle(
                    fragment.requireActivity(), request.url.lastPathSegment, request.url.toString(),
                    fragment.openedUrls, fragment.webView, false
                )
                return true
            }

            if (UrlMatcher.matches(request, "/account/login")) {
                Navigation.startLoginFromFragment(fragment)
                return true
            }
            if (UrlMatcher.matches(request, "/account/register")) {
                Navigation.startSignUpFromFragment(fragment)
                return true
            }
            // The basket activity class is looked up by key and launched in the fragment's host
            // context.
            if (UrlMatcher.matches(request, "/cart")) {
                AppUtils.getActivityClass("basket", false).let { target ->
                    ActivityLauncher.launch(fragment.getHostContext(), target)
                }
                return true
            }
            if (UrlMatcher.matches(request, "/blogs")) {
                AppUtils.openBlogUrl(
                    request.url,
                    fragment.getHostContext(),
                    false
                )
                return true
            }
        }

        // Requests that no rule claims, or any request while routing is off, fall through to the
        // default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // This hides the progress view that onPageStarted made visible.
        fragment.progressView.visibility = View.GONE
    }

    /**
     * This repeats the routing using plain substring checks on the URL string. Product and
     * collection pages are skipped only when that exact string is already in openedUrls. Each
     * early return also skips super, the arrow tinting and the progress view.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        val realm = Realm.getDefaultInstance()
        val routing = RealmQueries.findSettings(realm).isUrlRoutingEnabled()
        realm.close()
        if (routing) {
            if (url.contains("/account/login")) {
                Navigation.startLoginFromFragment(fragment)
                return
            }
            if (url.contains("/account/register")) {
                Navigation.startSignUpFromFragment(fragment)
                return
            }
            // The substring test also matches any URL containing "/cart", such as ".../cart/add",
            // which here opens the basket.
            if (url.contains("/cart")) {
                AppUtils.getActivityClass("basket", false).let { target ->
                    ActivityLauncher.launch(fragment.getHostContext(), target)
                }
                return
            }
            if (AppUtils.hasPathSegment(Uri.parse(url), "products") && !fragment.openedUrls.contains(url)) {
                Navigation.openProductByHandle(
                    fragment.requireActivity(),
                    Uri.parse(url).lastPathSegment,
                    url,
                    fragment.openedUrls,
                    fragment.webView,
                    false
                )
                return
            }
            if (AppUtils.hasPathSegment(Uri.parse(url), "collections") && !fragment.openedUrls.contains(url)) {
                Navigation.openCategoryByHandle(
                    fragment.requireActivity(),
                    Uri.parse(url).lastPathSegment,
                    url,
                    fragment.openedUrls,
                    fragment.webView,
                    false
                )
                return
            }
            if (url.contains("/blogs")) {
                AppUtils.openBlogUrl(
                    Uri.parse(url), fragment.getHostContext(), false
                )
                return
            }
        }

        // This is reached only when routing is off or no rule matched.
        super.onPageStarted(view, url, favicon)
        // Each arrow is tinted color_26 when history allows that direction and base_selected
        // otherwise; SRC_IN replaces the icon colour while keeping its alpha. refreshNavigation
        // runs once for each available direction, so it can run twice.
        if (fragment.webView.canGoBack()) {
            fragment.refreshNavigation()
            fragment.backButton.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.color_26
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            fragment.backButton.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.base_selected
                ), PorterDuff.Mode.SRC_IN
            )
        }

        if (fragment.webView.canGoForward()) {
            fragment.refreshNavigation()
            fragment.forwardButton.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.color_26
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            fragment.forwardButton.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.base_selected
                ), PorterDuff.Mode.SRC_IN
            )
        }
        // The progress view stays visible until onPageFinished hides it.
        fragment.progressView.visibility = View.VISIBLE
    }
}
