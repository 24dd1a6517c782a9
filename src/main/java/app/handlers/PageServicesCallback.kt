/*
 * Adapts a CompletionCallback result to one of seven handlers. Each constructor stores two objects
 * in first and second, plus a kind from 0 to 6, and onResult casts them back by kind. Most kinds
 * move the work to the main thread, through runOnUiThread or a Handler on the main Looper, so
 * views and callbacks are touched there. Kind 4 is the exception: it calls its ResponseCallback
 * straight away on the calling thread.
 */
package app.handlers

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.callback.BooleanCallback
import app.callback.ProductListCallback
import app.dispatch2.CallbackResultTask
import app.models.ShippingInfo
import app.shopify.CompletionCallback
import app.shopify.ResponseCallback
import app.web.WebContentTask
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.belrito.base.activity.CommonFiltersActivity
import com.belrito.base.activity.IntegrationSearchFilterActivity
import com.belrito.base.util.AppUtils
import io.realm.Realm
import app.callback.RealmQueries
import java.util.HashMap

/**
 * Result callback shared by several screens; [kind] selects what is done with the result.
 */
class PageServicesCallback : CompletionCallback {

    /**
     * Selects the branch in onResult. It fixes the runtime types of first and second, since the
     * casts there throw if they do not match.
     */
    val kind: Int
    val first: Any
    val second: Any

    constructor(activity: CommonChooseLanguageAndCurrencyActivity, dialog: AlertDialog) {
        kind = 0; first = activity; second = dialog
    }

    constructor(activity: CommonFiltersActivity, callback: BooleanCallback) {
        kind = 1; first = activity; second = callback
    }

    constructor(webView: WebView, text: String) {
        kind = 2; first = webView; second = text
    }

    constructor(activity: IntegrationSearchFilterActivity, callback: ProductListCallback) {
        kind = 3; first = activity; second = callback
    }

    constructor(callback: ResponseCallback, info: ShippingInfo) {
        kind = 4; first = callback; second = info
    }

    constructor(checkoutId: String, callback: ResponseCallback) {
        kind = 5; first = checkoutId; second = callback
    }

    constructor(cachedListItems: HashMap<*, *>, callback: BooleanCallback) {
        kind = 6; first = cachedListItems; second = callback
    }

    /**
     * Kinds 0 and 2 pass values on untouched, and kinds 1 and 3 copy it into an array; kinds 4 to
     * 6 ignore it.
     */
    override fun onResult(success: Boolean, vararg values: Any?) {
        when (kind) {
            0 -> {
                val activity = first as CommonChooseLanguageAndCurrencyActivity
                val dialog = second as AlertDialog
                // The dialog is updated on the main thread, whatever thread delivers the result.
                Handler(Looper.getMainLooper()).post(
                    app.shopify.StorefrontResultRunnable(activity, dialog, values),
                )
            }
            // Kinds 1 and 3 both hand the outcome, a copy of values and the stored callback to
            // RequestResultTask on the activity's UI thread.
            1 -> {
                val activity = first as CommonFiltersActivity
                val callback = second as BooleanCallback
                activity.runOnUiThread(
                    RequestResultTask(activity, success, arrayOf(*values), callback),
                )
            }
            2 -> {
                val webView = first as WebView
                val text = second as String
                // On success the returned values are rendered on the main thread; on failure the
                // fallback text is loaded there too.
                if (success) {
                    Handler(Looper.getMainLooper()).post(
                        WebContentTask(webView, values),
                    )
                } else {
                    // Shows the raw text against the store's domain.
                    Handler(Looper.getMainLooper()).post {
                        // Relative links in the wrapped HTML resolve against this base URL, which
                        // is built from the domain in the stored store settings when the failure
                        // arrives.
                        webView.loadDataWithBaseURL(
                            "https://" + RealmQueries.getStoreSettings(Realm.getDefaultInstance()).getDomain(),
                            AppUtils.wrapHtml(text), "text/html", "utf-8", null,
                        )
                    }
                }
            }
            3 -> {
                val activity = first as IntegrationSearchFilterActivity
                val callback = second as ProductListCallback
                activity.runOnUiThread(
                    RequestResultTask(activity, success, arrayOf(*values), callback),
                )
            }
            4 -> {
                val callback = first as ResponseCallback
                val info = second as ShippingInfo
                // On success the callback gets the stored ShippingInfo's values rather than the
                // incoming ones; on failure it gets false with no values.
                if (success) {
                    callback.onResult(true, info.getValues())
                } else {
                    callback.onResult(false)
                }
            }
            5 -> {
                // CallbackResultTask receives the result on the main thread along with the stored text and
                // callback.
                Handler(Looper.getMainLooper()).post(
                    CallbackResultTask(success, first as String, second as ResponseCallback),
                )
            }
            else -> {
                // Reached only by kind 6, the cached-list constructor. CallbackResultTask gets the
                // map and the BooleanCallback on the main thread.
                Handler(Looper.getMainLooper()).post(
                    CallbackResultTask(success, first as HashMap<*, *>, second as BooleanCallback),
                )
            }
        }
    }
}
