/*
 * Three constructors set kind, and each fills the same argFirst to argThird slots with different
 * types, which run casts back. Kind and slot contents must therefore match. Kinds 0 and 2 add one
 * unit of a variant to the basket and open the basket screen on success. Kind 1 hands a loaded
 * product to AppUtils. DialogResultCallback posts these tasks on the UI thread. On failure, the
 * kind-2 branch starts a new fetch whose callback builds another task of this class.
 */
package app.handlers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import app.callback.AlertDialogHelper
import app.callback.AlertOrBackRunnable
import app.events.BasketUpdatedEvent
import app.model.Product
import app.res.R.string as AppStringRes
import app.shopify.ProductHelper
import com.belrito.BelritoApplication
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.util.AppUtils

/**
 * Dismisses the dialog and continues the flow that loaded a product: opens the
 * basket after success, otherwise retries the product fetch up to three times.
 */
class DialogActionTask : Runnable {
    /**
     * Set only by the constructor: 0 for a BaseProductDetailActivity, 1 for a Context with a
     * Product, 2 for a plain Activity.
     */
    val kind: Int
    val dialog: AlertDialog?
    val success: Boolean
    /**
     * These slots are positional and shared by every constructor. Kind 1 keeps the context in
     * argFirst, the quantity array in argSecond and the product in argThird. The other kinds keep
     * string ids in argFirst and argThird.
     */
    val argFirst: Any?
    val argSecond: Any?
    val argThird: Any?
    val count: Int

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        context: Context?,
        product: Product?,
        count: Int,
        quantity: Array<String>?
    ) {
        kind = 1
        this.dialog = dialog
        this.success = success
        argFirst = context
        argThird = product
        this.count = count
        argSecond = quantity
    }

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        variantId: String?,
        activity: Activity?,
        productId: String?,
        count: Int
    ) {
        kind = 2
        this.dialog = dialog
        this.success = success
        argFirst = variantId
        argSecond = activity
        argThird = productId
        this.count = count
    }

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        variantId: String?,
        detailActivity: BaseProductDetailActivity?,
        productId: String?,
        count: Int
    ) {
        // This constructor differs from the kind-2 one only in the declared type of its activity
        // argument, so the static type of that argument picks the branch.
        kind = 0
        this.dialog = dialog
        this.success = success
        argFirst = variantId
        argSecond = detailActivity
        argThird = productId
        this.count = count
    }

    override fun run() {
        // Every branch closes the dialog through !! before any other work, so a null dialog throws
        // before the basket or navigation is touched.
        when (kind) {
            0 -> {
                val variantId: String? = argFirst as String?
                val detailActivity = argSecond as BaseProductDetailActivity
                val productId: String? = argThird as String?
                dialog!!.dismiss()
                if (success) {
                    // The quantity added is fixed at one unit of the encoded variant, whatever
                    // count holds.
                    BelritoApplication.instance.addBasketItem(
                        AppUtils.encodeVariantId(variantId), 1
                    )
                    // The event is posted only after the basket has changed, so subscribers see
                    // the new contents.
                    org.greenrobot.eventbus.EventBus.getDefault().post(BasketUpdatedEvent())
                    val basketClass = AppUtils.getActivityClass("basket", false)
                    detailActivity.startActivity(
                        Intent(
                            detailActivity.getActivityContext(), basketClass
                        )
                    )
                } else {
                    // Retrying goes to the activity with the count unchanged, so this branch does
                    // not add to or limit the attempts.
                    detailActivity.retryAddToBasket(productId, variantId, count)
                }
            }
            1 -> {
                val context: Context? = argFirst as Context?
                val product: Product? = argThird as Product?
                val quantity: Array<String>? = argSecond as Array<String>?
                dialog!!.dismiss()
                // On failure this branch only closes the dialog.
                if (success) {
                    AppUtils.handleProductLoaded(
                        context, product, count, quantity
                    )
                }
            }
            else -> {
                val variantId: String = argFirst as String
                val activity: Activity = argSecond as Activity
                val productId: String = argThird as String
                // cancel also fires any cancel listener set on the dialog before dismissing it,
                // unlike the dismiss used by the other branches.
                dialog!!.cancel()
                if (success) {
                    BelritoApplication.instance.addBasketItem(
                        AppUtils.encodeVariantId(variantId), 1
                    )
                    org.greenrobot.eventbus.EventBus.getDefault().post(BasketUpdatedEvent())
                    val basketClass = AppUtils.getActivityClass("basket", false)
                    activity.startActivity(Intent(activity, basketClass))
                } else {
                    // Attempts counted from 1: starting at 0 gives fetches with count 1, 2 and 3,
                    // and the fourth failure (attempt = 4) shows the error instead.
                    val attempt: Int = count + 1
                    if (attempt > 3) {
                        AlertDialogHelper(activity).showWarningDialog(
                            activity.getString(AppStringRes.ann_error_has_occured),
                            activity.getString(AppStringRes.button_title_ok),
                            AlertOrBackRunnable(activity, 1),
                            false
                        )
                    } else {
                        // A new loading dialog is shown for the next try. It travels through
                        // DialogResultCallback into the next task, which closes it.
                        val dialog = AppUtils.createLoadingDialog(activity)
                        dialog.show()
                        // attempt becomes the count of the next callback. For example, a failure
                        // at count 2 fetches with 3, and a failure at 3 gives attempt 4, which
                        // shows the warning.
                        ProductHelper.fetchProductById(
                            q9.ID(AppUtils.encodeProductId(productId)),
                            DialogResultCallback(activity, dialog, variantId, productId, attempt)
                        )
                    }
                }
            }
        }
    }


}
