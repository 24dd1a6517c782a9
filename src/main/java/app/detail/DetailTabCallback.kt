/*
 * Two constructors fill the same four fields with different values, and each one suits one
 * callback. The first holds the activity, product strings and index for onDone, which hands a
 * ProductOpenTask to the UI thread. The second holds analytics event values for invoke, which
 * casts them back before calling the listener.
 */
package app.detail

import app.callback.BooleanListener
import app.handlers.ProductOpenTask
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.belrito.base.activity.DetailTabDescriptionActivity

class DetailTabCallback : x4.n_2.a_2<AnalyticsListener>, BooleanListener {
    val activity: Any?
    val index: Int
    val productId: Any?
    val productHandle: Any?

    override fun onDone(success: Boolean) {
        // This cast works only when the activity-based constructor built the object; if the
        // analytics constructor built it, the field holds an event time and this throws
        // ClassCastException.
        val activity = this.activity as DetailTabDescriptionActivity
        // runOnUiThread runs the task at once when called on the UI thread; on any other thread it
        // is queued and runs after onDone returns.
        activity.runOnUiThread(ProductOpenTask(activity, success, productId as String?, productHandle as String?, index))
    }

    override fun invoke(listener: AnalyticsListener) {
        // These casts require the analytics constructor, whose event time and old and new
        // positions sit in the activity, productId and productHandle fields.
        val event = activity as AnalyticsListener.a_2
        val previous = productId as Player.f_2
        val current = productHandle as Player.f_2
        listener.S()
        listener.y()
    }

    constructor(eventTime: AnalyticsListener.a_2?, reason: Int, oldPosition: Player.f_2?, newPosition: Player.f_2?) {
        this.activity = eventTime
        this.index = reason
        this.productId = oldPosition
        this.productHandle = newPosition
    }

    constructor(
        activity: DetailTabDescriptionActivity?,
        productId: String?,
        productHandle: String?,
        index: Int
    ) {
        this.activity = activity
        this.productId = productId
        this.productHandle = productHandle
        this.index = index
    }

}
