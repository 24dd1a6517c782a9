/*
 * Completes a category or product lookup that was started behind a dialog. run dismisses the
 * dialog and then, only if the lookup succeeded, reads the record from the default Realm by
 * categoryHandle and starts the matching screen. Mode 0 goes to CommonCategoryActivity; every
 * other mode goes to the product detail class that AppUtils resolves.
 */
package app.handlers

import android.app.AlertDialog
import android.content.Intent
import app.callback.RealmQueries
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.activity.ThemeBaseActivity
import com.belrito.base.util.AppUtils
import io.realm.Realm
import java.util.Objects

/**
 * Dismisses the dialog and then opens the category (mode 0) or the product (other modes)
 * found by the given handle.
 */
class DialogNavigationTask(
    val activity: BelritoBaseActivity,
    val dialog: AlertDialog,
    val isSuccess: Boolean,
    val categoryHandle: String,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> openCategory()
            else -> openProduct()
        }
    }

    private fun openCategory() {
        dialog.dismiss()
        if (isSuccess) {
            val categoryId = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), categoryHandle).categoryID
            val intent = Intent(activity, CommonCategoryActivity::class.java).apply {
                putExtra("categoryId", categoryId)
            }
            activity.startActivity(intent)
        } else if ("all".equals(categoryHandle, ignoreCase = true)) {
            val intent = Intent(activity, CommonCategoryActivity::class.java).apply {
                putExtra("categoryId", "all")
            }
            activity.startActivity(intent)
        }
    }

    private fun openProduct() {
        dialog.dismiss()
        if (isSuccess) {
            val productId = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), categoryHandle).getId()
            // The detail screen receives the product id both on its own and as a one-element list.
            val idArray = arrayOf(productId)
            // The cast throws ClassCastException when the context is not a ThemeBaseActivity,
            // before any intent is built.
            Objects.requireNonNull(activity.getContext() as ThemeBaseActivity)
            val productDetailClass = AppUtils.getActivityClass("productDetail", true)
            val intent = Intent(activity.getContext(), productDetailClass).apply {
                putExtra("productId", productId)
                putExtra("productIdList", idArray)
            }
            activity.startActivity(intent)
        }
    }
}
