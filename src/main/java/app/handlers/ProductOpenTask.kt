/*
 * Finishes a product request on the detail screen: it hides the progress layout, then either adds
 * the product to the basket and opens the basket screen, or shows the product's options.
 */
package app.handlers

import android.content.Intent
import android.view.View
import com.belrito.BelritoApplication
import com.belrito.base.activity.DetailTabDescriptionActivity
import com.belrito.base.util.AppUtils
import app.events.BasketUpdatedEvent
import org.greenrobot.eventbus.EventBus

class ProductOpenTask(
    private val detailActivity: DetailTabDescriptionActivity,
    private val openBasket: Boolean,
    private val productId: String?,
    private val productHandle: String?,
    private val index: Int
) : Runnable {

    override fun run() {
        detailActivity.getProgressLayout().visibility = View.GONE
        if (openBasket) {
            // Adds one unit under the encoded variant id, then posts a BasketUpdatedEvent so
            // subscribers can refresh before the basket screen opens.
            BelritoApplication.instance.addBasketItem(AppUtils.encodeVariantId(productId), 1)
            EventBus.getDefault().post(BasketUpdatedEvent())
            val basketClass = AppUtils.getActivityClass("basket", false)
            val basketIntent = Intent(detailActivity.getContext(), basketClass)
            detailActivity.startActivity(basketIntent)
        } else {
            detailActivity.showProductOptions(productHandle, productId, index)
        }
    }
}
