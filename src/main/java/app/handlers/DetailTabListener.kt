package app.handlers

import com.belrito.base.activity.DetailTabDescriptionActivity
import app.callback.BooleanCallback
import app.callback.BooleanListener

/**
 * Listens for the category and product lookups of DetailTabDescriptionActivity and
 * continues on the UI thread with a DetailTabRunnable.
 */
class DetailTabListener : BooleanListener, BooleanCallback {

    val activity: DetailTabDescriptionActivity
    val handle: String

    // The mode argument is not used.
    constructor(activity: DetailTabDescriptionActivity, handle: String, mode: Int) {
        this.activity = activity
        this.handle = handle
    }

    /**
     * A BooleanListener result means the category lookup (mode 0); onDone means the product lookup
     * (mode 1).
     */
    override fun onResult(success: Boolean) {
        // The lookup may finish off the main thread, so the UI work is posted to it.
        activity.runOnUiThread(DetailTabRunnable(activity, success, handle, 0))
    }

    override fun onDone(success: Boolean) {
        activity.runOnUiThread(DetailTabRunnable(activity, success, handle, 1))
    }
}
