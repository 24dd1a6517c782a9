package app.detail

import app.callback.BooleanListener
import app.handlers.ProductOpenTask
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.belrito.base.activity.DetailTabDescriptionActivity

/**
 * One class serves two callbacks; which constructor ran decides what the four fields hold, so each
 * method is valid only for objects built by its matching constructor.
 */
class DetailTabCallback : x4.n_2.a_2<AnalyticsListener>, BooleanListener {
    val activity: Any?
    val count: Int
    val fragment: Any?
    val productModel: Any?

    override fun onDone(bool: Boolean) {
        // Valid only for the DetailTabDescriptionActivity constructor; the other one stores an
        // AnalyticsListener event here and the cast would throw.
        val activity = this.activity as DetailTabDescriptionActivity
        activity.runOnUiThread(ProductOpenTask(activity, bool, fragment as String?, productModel as String?, count))
    }

    override fun invoke(listener: AnalyticsListener) {
        // These casts throw if this object came from the String constructor, and their results are
        // never used; only the two listener calls matter.
        val event = activity as AnalyticsListener.a_2
        val previous = fragment as Player.f_2
        val current = productModel as Player.f_2
        listener.S()
        listener.y()
    }

    constructor(activity: AnalyticsListener.a_2?, count: Int, fragment: Player.f_2?, productModel: Player.f_2?) {
        this.activity = activity
        this.count = count
        this.fragment = fragment
        this.productModel = productModel
    }

    constructor(
        activity: DetailTabDescriptionActivity?,
        fragment: String?,
        productModel: String?,
        count: Int
    ) {
        this.activity = activity
        this.fragment = fragment
        this.productModel = productModel
        this.count = count
    }

}
