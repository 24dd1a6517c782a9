package app.callback2

import android.os.Handler
import android.os.Looper
import app.dispatch2.ActionTask
import app.shopify.ProductHelper
import app.shopify.CompletionCallback
import com.belrito.base.fragment.CommonNotificationFragment
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment

/**
 * The private constructor pairs each target with its type code, so the casts in onResult always
 * match the public constructor that was used.
 */
class UiResultDispatcher private constructor(private val type: Int, private val target: Any) : CompletionCallback {

    constructor(fragment: CommonNotificationFragment) : this(0, fragment)
    constructor(fragment: LoyaltyLionFragment) : this(1, fragment)
    constructor(helper: ProductHelper) : this(2, helper)

    override fun onResult(success: Boolean, vararg data: Any?) {
        when (type) {
            0 -> {
                val fragment = target as CommonNotificationFragment
                Handler(Looper.getMainLooper()).post(ActionTask(success, fragment, arrayOf(*data)))
            }
            1 -> {
                val fragment = target as LoyaltyLionFragment
                // Runs only while the fragment is attached; if activity is null the result is
                // dropped without any callback.
                fragment.activity?.runOnUiThread(app.tasks.ActionTask(fragment, success))
            }
            else -> {
                val helper = target as ProductHelper
                Handler(Looper.getMainLooper()).post(ActionTask(helper, success, arrayOf(*data)))
            }
        }
    }
}
