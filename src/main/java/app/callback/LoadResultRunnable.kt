/*
 * Finishes a category or product load by handle on the UI thread. It closes the loading dialog,
 * then opens the category or product screen if the load succeeded. Otherwise it adds the URL to
 * the shared fail list and reloads it in the WebView. The mode is set only by which public
 * constructor is called.
 */
package app.callback

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.webkit.WebView

import com.belrito.base.activity.CommonCategoryActivity

import java.util.ArrayList

import io.realm.Realm
import com.belrito.base.util.AppUtils

class LoadResultRunnable private constructor(
    private val mode: Int,
    private val dialog: AlertDialog,
    private val openDirectly: Boolean,
    private val handle: String?,
    private val context: Activity,
    private val finishAfter: Boolean,
    private val failList: ArrayList<String>,
    private val url: String,
    private val view: WebView?
) : Runnable {
    companion object {
        const val MODE_CATEGORY = 0
        const val MODE_PRODUCT = 1
    }

    /**
     * Overload with context before handle selects product mode. The load result fills the
     * openDirectly field, and the openDirectly argument fills finishAfter.
     */
    constructor(
        dialog: AlertDialog,
        result: Boolean,
        context: Activity,
        handle: String?,
        openDirectly: Boolean,
        failList: ArrayList<String>,
        url: String,
        view: WebView?
    ) : this(MODE_PRODUCT, dialog, result, handle, context, openDirectly, failList, url, view)

    /**
     * Overload with handle before context selects category mode, and shifts its arguments in the
     * same way as the product overload.
     */
    constructor(
        dialog: AlertDialog,
        result: Boolean,
        handle: String?,
        context: Activity,
        openDirectly: Boolean,
        failList: ArrayList<String>,
        url: String,
        view: WebView?
    ) : this(MODE_CATEGORY, dialog, result, handle, context, openDirectly, failList, url, view)

    override fun run() {
        when (mode) {
            MODE_CATEGORY -> {
                dialog.cancel()
                if (openDirectly) {
                    // The load reported success, so the category is looked up again in the default
                    // Realm to read its id.
                    val s = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), handle).categoryID
                    val intent = Intent(context, CommonCategoryActivity::class.java)
                    intent.putExtra("categoryId", s)
                    context.startActivity(intent)
                    if (finishAfter)
                        context.finish()
                } else if (handle.equals("all", ignoreCase = true)) {
                    val intent = Intent(context, CommonCategoryActivity::class.java)
                    intent.putExtra("categoryId", "all")
                    context.startActivity(intent)
                } else {
                    // The URL is recorded in the shared failList before the WebView reloads it.
                    // The list therefore holds every URL that fell back to the page.
                    failList.add(url)
                    view?.loadUrl(url)
                }
            }
            else -> {
                dialog.cancel()
                if (openDirectly) {
                    val product = RealmQueries.getProductByHandle(
                        Realm.getDefaultInstance(),
                        handle
                    )
                    // The product screen class is resolved at runtime through AppUtils, the same
                    // way Router.openProduct does.
                    val intent = Intent(context, AppUtils.getActivityClass("productDetail", true))
                    intent.putExtra("productId", product.productId)
                    context.startActivity(intent)
                    if (finishAfter)
                        context.finish()
                } else {
                    failList.add(url)
                    view?.loadUrl(url)
                }
            }
        }
    }
}
