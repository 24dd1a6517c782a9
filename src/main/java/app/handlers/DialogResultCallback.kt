/*
 * The result of a product fetch arrives here and is moved onto the UI thread by posting a
 * DialogActionTask built with the same dialog, ids and count. The three constructors mirror the
 * three DialogActionTask kinds with the same numbers. Each stores its values in shared slots that
 * onDone casts back before choosing the matching task constructor. DialogActionTask's kind-2
 * failure path builds a new instance of this class with the next attempt count, which forms the
 * retry loop.
 */
package app.handlers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import app.callback.BooleanListener
import app.model.Product
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.BelritoBaseActivity

class DialogResultCallback : BooleanListener {
    /**
     * Read only in onDone, to choose both the casts and the DialogActionTask constructor.
     */
    val kind: Int
    val context: Any?
    val dialog: AlertDialog?
    val argFirst: Any?
    val argSecond: Any?
    val count: Int

    constructor(
        activity: Activity,
        dialog: AlertDialog?,
        variantId: String,
        productId: String,
        count: Int
    ) {
        // Kind 2 stores non-null strings, and onDone casts them back to non-null String, so the
        // ids must stay non-null through every retry.
        kind = 2
        context = activity
        this.dialog = dialog
        argFirst = variantId
        argSecond = productId
        this.count = count
    }

    constructor(
        context: Context?,
        dialog: AlertDialog?,
        product: Product?,
        count: Int,
        quantity: Array<String>?
    ) {
        kind = 1
        this.context = context
        this.dialog = dialog
        argFirst = product
        this.count = count
        argSecond = quantity
    }

    constructor(
        detailActivity: BaseProductDetailActivity?,
        dialog: AlertDialog?,
        variantId: String?,
        productId: String?,
        count: Int
    ) {
        kind = 0
        context = detailActivity
        this.dialog = dialog
        argFirst = variantId
        argSecond = productId
        this.count = count
    }

    /**
     * found is passed unchanged as the task's success flag; the decision between the basket, retry
     * and warning is made in DialogActionTask.
     */
    override fun onDone(found: Boolean) {
        when (kind) {
            0 -> {
                // The static type of the activity argument decides which DialogActionTask
                // constructor is chosen. Here it is BaseProductDetailActivity, which leads to kind
                // 0.
                val detailActivity = context as BaseProductDetailActivity
                val variantId: String? = this.argFirst as String?
                val productId: String? = this.argSecond as String?
                detailActivity.runOnUiThread(
                    DialogActionTask(dialog, found, variantId, detailActivity, productId, count)
                )
            }
            // The cast assumes the context is a BelritoBaseActivity even though a plain Context is
            // accepted; any other context throws here.
            1 -> {
                val context: Context? = this.context as Context?
                val product: Product? = argFirst as Product?
                val quantity: Array<String>? = argSecond as Array<String>?
                (context as BelritoBaseActivity).runOnUiThread(
                    DialogActionTask(dialog, found, context, product, count, quantity))
            }
            else -> {
                // Typed only as Activity, which leads to the kind-2 task and its own three-attempt
                // retry.
                val activity = context as Activity
                val variantId: String = argFirst as String
                val productId: String = argSecond as String
                activity.runOnUiThread(
                    DialogActionTask(dialog, found, variantId, activity, productId, count)
                )
            }
        }
    }
}
