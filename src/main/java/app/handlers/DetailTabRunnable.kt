/*
 * Finishes a category or product lookup on the UI thread. DetailTabListener posts it with mode 0
 * from onResult and mode 1 from onDone, and run picks the branch by mode. Both branches hide the
 * activity's loading view first, so it is hidden on failure too. They then read the looked-up
 * record from the default Realm by handle.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.callback.RealmQueries
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import io.realm.Realm

/**
 * Hides the loading view and then opens the category (mode 0) or the product (other modes)
 * found by the given handle.
 */
class DetailTabRunnable : Runnable {

    val activity: DetailTabDescriptionActivity
    val success: Boolean
    val handle: String
    val mode: Int

    constructor(activity: DetailTabDescriptionActivity, success: Boolean, handle: String, mode: Int) {
        this.activity = activity
        this.success = success
        this.handle = handle
        this.mode = mode
    }

    override fun run() {
        when (mode) {
            // Only 0 selects the category path; 1 and any other value open a product.
            0 -> openCategory()
            else -> openProduct()
        }
    }

    private fun openCategory() {
        activity.getLoadingView().setVisibility(View.GONE)
        if (success) {
            // The category is read from Realm only after the lookup reported success. Its
            // categoryID goes to CommonCategoryActivity as the categoryId extra.
            val categoryId = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), handle).categoryID
            val intent = Intent(activity, CommonCategoryActivity::class.java).apply {
                putExtra("categoryId", categoryId)
            }
            activity.startActivity(intent)
        }
    }

    private fun openProduct() {
        activity.getLoadingView().setVisibility(View.GONE)
        if (success) {
            val product = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle)
            activity.displayProduct(product)
        }
    }
}
