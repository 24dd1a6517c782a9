/*
 * Decides which links clicked inside a product description web page stay in the web view and which
 * become app screens. When in-app link handling is on in the stored app config, product and
 * collection links open local screens, fetching data first when Realm has none, while blog, login,
 * register and cart links go to their matching screens. Any other link opens outside the app. When
 * handling is off, only the source "url" lets the web view load the page itself.
 */
package app.handlers

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.callback.RealmQueries
import app.shopify.ProductHelper
import app.shopify.ShopRequests
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.CommonSignUpActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import com.belrito.base.util.AppUtils
import io.realm.Realm
import navigation.ActivityLauncher

class ProductLinkClient(
    private val activity: DetailTabDescriptionActivity,
    private val source: String
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true stops the web view from loading the URL; every handled branch below
        // returns true.
        return if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isInAppLinkHandlingEnabled()!!) {
            val url = request!!.url
            // Add to cart links are consumed with no action. This check must stay ahead of the
            // "/cart" check below, because that one would also match these URLs.
            if (request.url.toString().contains("/cart/add")) {
                return true
            } else {
                // For a product path the last segment is used as the handle; an empty handle still
                // returns true and does nothing.
                return if (AppUtils.hasPathSegment(request.url, "products")) {
                    val handle = url.lastPathSegment
                    if (!TextUtils.isEmpty(handle)) {
                        val product = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle!!)
                        if (product == null) {
                            activity.getProgressLayout().visibility = View.VISIBLE
                            ProductHelper.fetchProductByHandle(
                                handle,
                                DetailTabListener(activity, handle, 0)
                            )
                        } else {
                            activity.showProduct(product)
                        }
                    }
                    true
                } else if (AppUtils.hasPathSegment(request.url, "collections")) {
                    val handle = url.lastPathSegment
                    if (!TextUtils.isEmpty(handle)) {
                        val categoryModel = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), handle!!)
                        // A collection not yet in Realm is fetched through ShopRequests with the
                        // progress layout shown; a stored one opens its category screen at once.
                        if (categoryModel == null) {
                            activity.getProgressLayout().visibility = View.VISIBLE
                            ShopRequests.fetchProductsInCollection(
                                handle,
                                DetailTabListener(activity, handle, 1)
                            )
                        } else {
                            val categoryId = categoryModel.categoryID
                            val intent = Intent(activity, CommonCategoryActivity::class.java)
                            intent.putExtra("categoryId", categoryId)
                            activity.startActivity(intent)
                        }
                    }
                    true
                } else if (request.url.toString().contains("/blogs")) {
                    AppUtils.openBlogUrl(request.url, activity, false)
                    true
                } else if (request.url.toString().contains("/account/login")) {
                    val intent = Intent(activity.getContext(), CommonLoginActivity::class.java)
                    intent.putExtra("from", "loyalty")
                    // Login and register are started for a result, with request codes 600 and 500,
                    // so the activity can tell the two returns apart.
                    activity.startActivityForResult(intent, 600)
                    true
                } else if (request.url.toString().contains("/account/register")) {
                    val intent = Intent(activity.getContext(), CommonSignUpActivity::class.java)
                    intent.putExtra("from", "loyalty")
                    activity.startActivityForResult(intent, 500)
                    true
                } else if (request.url.toString().contains("/cart")) {
                    ActivityLauncher.launch(activity.getContext(), AppUtils.getActivityClass("basket", false))
                    true
                } else {
                    openExternal(url)
                    true
                }
            }
        } else if ("url" != source) {
            openExternal(request!!.url)
            true
        } else {
            false
        }
    }

    /**
     * Any failure to start the view intent, for example when no app can open the link, is
     * swallowed, and the click is still treated as handled.
     */
    private fun openExternal(url: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = url
            activity.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
