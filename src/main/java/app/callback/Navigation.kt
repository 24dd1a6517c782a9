/*
 * Opens category and product screens from a handle. If the item is already in the default Realm,
 * the screen opens at once. If not, a loading dialog is shown, a fetch starts, and
 * HandleLoadCallback hands the result to LoadResultRunnable on the UI thread. The object also
 * starts the login and sign-up screens for a result, from an activity or a fragment.
 */
package app.callback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.CommonSignUpActivity

import java.util.ArrayList

import io.realm.Realm
import app.model.Product
import app.shopify.ProductHelper
import app.shopify.ShopRequests
import com.belrito.base.util.AppUtils

object Navigation {
    @JvmStatic
    fun openCategoryByHandle(
        context: Activity,
        handle: String?,
        url: String,
        failList: ArrayList<String>,
        view: WebView?,
        looping: Boolean
    ) {
        val category = RealmQueries.getCategoryByHandle(Realm.getDefaultInstance(), handle)
        if (category == null) {
            val loadingDialog = AppUtils.createLoadingDialog(context)
            loadingDialog.show()
            // looping is passed as the openDirectly argument, which LoadResultRunnable stores as
            // finishAfter to decide whether to close this activity. The loading dialog shown above
            // is cancelled by that runnable.
            val callback = HandleLoadCallback(
                context, loadingDialog, handle,
                looping, failList, url, view, HandleLoadCallback.MODE_CATEGORY
            )
            // After this fetch reports success, LoadResultRunnable repeats the Realm lookup by
            // handle.
            ShopRequests.fetchProductsInCollection(handle, callback)
        } else {
            val categoryId = category.categoryID
            Router.openCategory(context, categoryId)
            // With looping set, the calling activity closes after handing off. This holds on both
            // the local path and the fetched path.
            if (looping)
                context.finish()
        }
    }

    @JvmStatic
    fun openProductByHandle(
        context: Activity,
        handle: String?,
        url: String,
        failList: ArrayList<String>,
        view: WebView?,
        looping: Boolean
    ) {
        val product = RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle)
        if (product == null) {
            val dialog = AppUtils.createLoadingDialog(context)
            dialog.show()
            val callback = HandleLoadCallback(
                context,
                dialog,
                handle,
                looping,
                failList,
                url,
                view,
                HandleLoadCallback.MODE_PRODUCT
            )
            // Same flow as the category case, but in product mode. The dialog stays up until the
            // product fetch calls back.
            ProductHelper.fetchProductByHandle(handle, callback)
        } else {
            Router.openProduct(context, product)
            if (looping)
                context.finish()
        }
    }

    @JvmStatic
    fun startLogin(context: Activity) {
        val intent = Intent(context, CommonLoginActivity::class.java)
        intent.putExtra("from", "loyalty")
        // Request code 600 identifies the login result in the caller's onActivityResult. The
        // fragment variant uses the same code.
        context.startActivityForResult(
            intent, 600
        )
    }

    @JvmStatic
    fun startLoginFromFragment(context: Fragment) {
        // context.context is the fragment's host and is null when the fragment is not attached.
        // The result is delivered to the fragment's own onActivityResult.
        val intent = Intent(context.context, CommonLoginActivity::class.java)
        intent.putExtra("from", "loyalty")
        context.startActivityForResult(
            intent, 600
        )
    }

    @JvmStatic
    fun startSignUp(context: Activity) {
        val intent = Intent(context, CommonSignUpActivity::class.java)
        intent.putExtra("from", "loyalty")
        // Sign-up uses request code 500 in both its activity and fragment variants.
        context.startActivityForResult(
            intent, 500
        )
    }


    @JvmStatic
    fun startSignUpFromFragment(context: Fragment) {
        val intent = Intent(context.context, CommonSignUpActivity::class.java)
        intent.putExtra("from", "loyalty")
        context.startActivityForResult(
            intent, 500
        )
    }

    /**
     * Router needs only a plain Context. Its extra keys match those that LoadResultRunnable sets
     * for the same screens.
     */
    object Router {
        @JvmStatic
        fun openCategory(context: Context, categoryId: String) {
            val intent = Intent(context, CommonCategoryActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openProduct(context: Context, product: Product) {
            val intent = Intent(context, AppUtils.getActivityClass("productDetail", true))
            intent.putExtra("productId", product.productId)
            context.startActivity(intent)
        }
    }
}
