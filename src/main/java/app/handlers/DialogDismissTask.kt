/*
 * ProductUriCallback builds this task and picks the branch only through the order of its
 * constructor arguments. Kind 0 opens a product and kind 1 opens a category. In both branches,
 * success means the record is read back by handle from the default Realm instance rather than
 * received from the caller.
 */
package app.handlers

import android.app.AlertDialog
import android.net.Uri
import app.callback.RealmQueries
import app.model.Product
import com.belrito.base.activity.BaseProductDetailActivity

/**
 * Dismisses the loading dialog, then opens the product or category found by
 * handle, or falls back to the uri.
 */
class DialogDismissTask : Runnable {
    /**
     * 0 when the activity comes before the handle in the constructor call, 1 when the handle comes
     * first.
     */
    val kind: Int
    val dialog: AlertDialog?
    val success: Boolean
    val activity: BaseProductDetailActivity
    val handle: String?
    val uri: Uri

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        activity: BaseProductDetailActivity,
        handle: String?,
        uri: Uri
    ) {
        this.kind = 0
        this.dialog = dialog
        this.success = success
        this.activity = activity
        this.handle = handle
        this.uri = uri
    }

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        handle: String?,
        activity: BaseProductDetailActivity,
        uri: Uri
    ) {
        this.kind = 1
        this.dialog = dialog
        this.success = success
        this.handle = handle
        this.activity = activity
        this.uri = uri
    }

    override fun run() {
        when (kind) {
            0 -> {
                dialog!!.dismiss()
                if (success) {
                    // The product is looked up by handle here, not passed in, so this branch
                    // depends on the record being in the local Realm.
                    val product: Product = RealmQueries.getProductByHandle(io.realm.Realm.getDefaultInstance(), handle)
                    activity.openProduct(product)
                } else {
                    activity.openUri(uri)
                }
            }
            else -> {
                dialog!!.dismiss()
                if (success) {
                    // Reading categoryID directly means the category found by this handle must not
                    // be null.
                    val categoryId: String = RealmQueries.getCategoryByHandle(io.realm.Realm.getDefaultInstance(), handle).categoryID
                    activity.openCategory(categoryId)
                } else {
                    // For handle "all", a failed lookup still opens the all category instead of
                    // the uri; handle!! throws when handle is null.
                    if (handle!! == "all") {
                        activity.openCategory("all")
                    } else {
                        activity.openUri(uri)
                    }
                }
            }
        }
    }
}
