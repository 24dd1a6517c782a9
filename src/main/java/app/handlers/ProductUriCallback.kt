package app.handlers

import android.app.AlertDialog
import android.net.Uri
import app.callback.BooleanCallback
import app.callback.BooleanListener
import com.belrito.base.activity.BaseProductDetailActivity

/**
 * Once a lookup by handle finishes, opens the category (onResult) or the
 * product (onDone) on the UI thread.
 */
class ProductUriCallback(
    val activity: BaseProductDetailActivity,
    val dialog: AlertDialog?,
    val handle: String?,
    val uri: Uri,
    index: Int
) : BooleanCallback, BooleanListener {

    /**
     * Both answers differ only in constructor argument order, which picks the category branch for
     * results and the product branch for done.
     */
    override fun onResult(success: Boolean) {
        activity.runOnUiThread(DialogDismissTask(dialog, success, handle, activity, uri))
    }

    override fun onDone(success: Boolean) {
        activity.runOnUiThread(DialogDismissTask(dialog, success, activity, handle, uri))
    }
}
