package app.callback

import android.app.Activity
import android.app.AlertDialog
import android.webkit.WebView

import java.util.ArrayList

class HandleLoadCallback(
    private val context: Activity,
    private val dialog: AlertDialog,
    private val handle: String?,
    private val openDirectly: Boolean,
    private val failList: ArrayList<String>,
    private val url: String,
    private val view: WebView?,
    mode: Int
) : BooleanListener, BooleanCallback {
    companion object {
        const val MODE_PRODUCT = 0
        const val MODE_CATEGORY = 1
    }

    // Opens the category for the handle once it has been loaded
    override fun onResult(result: Boolean) {
        // Kotlin picks the category-mode overload of LoadResultRunnable here because handle comes
        // before context. The load result becomes the runnable's openDirectly, and this callback's
        // openDirectly becomes its finishAfter.
        context.runOnUiThread(LoadResultRunnable(dialog, result, handle, context, openDirectly, failList, url, view))
    }

    // Opens the product for the handle once it has been loaded
    override fun onDone(result: Boolean) {
        // Passing context before handle selects the product-mode overload. The argument mapping is
        // otherwise the same as in onResult.
        context.runOnUiThread(
            LoadResultRunnable(
                dialog,
                result,
                context,
                handle,
                openDirectly,
                failList,
                url,
                view
            )
        )
    }
}
