/*
 * Defines Runnable tasks that each take the values they need through the constructor and apply
 * them in one run() call, mostly to views, adapters or a fragment. The tasks share no state with
 * each other, and only run() does any work. The variant row, featured products and category page
 * tasks fill adapters and change view visibility. The page save task and the deep link menu task
 * pass results on to the storage layer or the menu builder. The public key task reads a JSON key
 * set over HTTP and wakes a thread waiting on a lock condition once it is done.
 */
package app.background

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callback.ProductListCallback
import app.callback.ProductMapper
import app.callback.RealmQueries
import app.shopify.ProductHelper
import kotlin.jvm.internal.Ref
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.adapter.CommonBasketAdapter
import com.belrito.base.util.AppUtils
import com.belrito.base.view.BelritoTextView
import com.belrito.theme1.adapter.Theme1ItemListAdapter
import com.belrito.theme1.fragment.Theme1CategoryFragment
import com.shopify.buy3.Storefront.QueryRoot
import com.shopify.buy3.Storefront.ProductConnection
import com.facebook.applinks.AppLinkData
import app.result.ShopifyResult
import io.realm.Realm
import io.realm.RealmList
import io.swagger.client.model.InitialDataConfigDto
import io.swagger.client.model.ThemeConfigDTO
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import listeners.QuickSortLoadListener
import loading.LoadCallbackRef
import app.model.AppSession
import app.model.Product
import app.model.SearchParams
import model.ThemeDataModel
import app.model.VariantType
import org.json.JSONObject
import streams.StreamUtils

/**
 * Attaches one variant info row: it gives the RecyclerView an adapter built from the variant's
 * info list for the given type, registers that adapter with the variant, and then adds the row
 * layout to the root.
 */
class VariantInfoRowTask(
    private val variantAdapter: RecyclerView,
    private val variant: CommonVariant,
    private val variantType: VariantType,
    private val rootVariantLayout: ViewGroup,
    private val rootVariantInfo: LinearLayout
) : Runnable {

    override fun run() {
        try {
            variantAdapter.adapter = variant.ItemVariantInfoAdapter(variant.getVariantInfoList(variantType))
            // The adapter is registered before the row is added to the layout, so an exception in
            // addView leaves the adapter registered with no row shown; the catch below swallows it
            // either way.
            variant.variantInfoAdapters.add(variantAdapter.adapter as CommonVariant.ItemVariantInfoAdapter)
            rootVariantLayout.addView(rootVariantInfo)
        } catch (_: Exception) {
        }
    }

}

/**
 * Binds the featured products section of a basket holder from a nullable product list and an
 * optional title.
 */
class FeaturedProductsTask(
    private val featuredAdapter: CommonBasketAdapter,
    private val featuredProducts: List<Any?>?,
    private val featuredTitle: String?,
    private val featuredTitleView: BelritoTextView,
    private val holder: CommonBasketAdapter.FeaturedProductHolder
) : Runnable {

    override fun run() {
        val arrayList = ArrayList<Any?>()
        // Copying into a new list turns a null product list into an empty one, so the adapter
        // always binds a non-null list.
        featuredProducts?.let { arrayList.addAll(it) }
        // An empty or null title leaves the title view's previous text in place.
        if (!android.text.TextUtils.isEmpty(featuredTitle)) {
            featuredTitleView.setText(featuredTitle)
        }
        featuredAdapter.bindFeaturedProducts(arrayList, holder.itemView)
    }

}

/**
 * Handles one page of a product search result, merging already loaded products with the new page
 * before the save callback is given them.
 */
class ProductPageSaveTask(
    private val nextPageProducts: RealmList<Product>?,
    private val shopifyResult: ShopifyResult,
    private val activity: Activity,
    private val searchParams: SearchParams,
    private val listCallback: ProductListCallback
) : Runnable {

    override fun run() {
        val list = RealmList<Product>()
        nextPageProducts?.let { list.addAll(it) }
        // Requires a success result: any other ShopifyResult fails this cast with a
        // ClassCastException that run() does not catch.
        val productsQuery = (shopifyResult as ShopifyResult.ShopifySuccess).response.data as QueryRoot
        val productsPage = productsQuery.e("products") as ProductConnection
        val edgeList = productsPage.n()
        if (edgeList.size > 0) {
            val productJsonList = ProductMapper.mapProducts(edgeList)
            Realm.getDefaultInstance()
            // The save callback receives the copied product list, the page, the raw edges and the
            // search parameters, so it can build the combined list after the new products are
            // stored.
            RealmQueries.saveProducts(productJsonList, app.shopify.SearchPageSavedCallback(list, productsPage, activity, edgeList, searchParams, listCallback))
        } else {
            // With no edges the callback gets an empty list and zero counts, and nothing is saved.
            listCallback.onResult(RealmList<Product>(), null, 0, productsPage.p().n(), null, 0)
        }
    }

}

class DeepLinkMenuTask(
    private val helper: ProductHelper,
    private val deepLinkData: AppLinkData?,
    private val shopResponse: InitialDataConfigDto,
    private val configData: ThemeConfigDTO,
    private val themeData: ThemeDataModel
) : Runnable {

    /** The deferred deep link is opened at most once, by the home screen after the menus are built. */
    override fun run() {
        // The deferred deep link is opened only once; afterwards the menus are built as usual.
        if (!BelritoApplication.instance.preferences.getBoolean("fb_deffered_deeplink", false) && deepLinkData != null) {
            val uri = deepLinkData.targetUri
            if (uri != null) {
                // The home screen opens the link once the menus are built.
                BelritoApplication.instance.deepLinkValue = uri.toString()
                // The flag is set only when a target URI exists, so deep link data without one
                // leaves the flag false and a later run checks again.
                BelritoApplication.instance.preferences.edit().putBoolean("fb_deffered_deeplink", true).apply()
            }
        }
        // The menus are built on every run, whether or not a deep link was stored.
        helper.buildMenus(shopResponse, configData, themeData)
    }

}

/**
 * Applies a loaded page of category products to the fragment, choosing between filling the list,
 * showing the empty state and keeping the current list.
 */
class CategoryPageTask(
    private val fragment: Theme1CategoryFragment,
    private val productList: List<*>?,
    private val shopifyProductsList: List<*>?,
    private val hasNextPage: Boolean?,
    private val newSortValue: String?
) : Runnable {

    override fun run() {
        try {
            if (AppSession.isCategoryHeaderEnabled()) {
                // An unchecked cast: a list that is not an ArrayList throws here, and the outer
                // catch only logs it.
                fragment.items = productList as ArrayList<Product>
                val header = fragment.headerView
                header?.let { fragment.hideHeader(it) }
            }
            fragment.progressBar!!.visibility = View.GONE
            if (shopifyProductsList != null) {
                fragment.hasNextPage = hasNextPage
                // This branch runs only while the adapter has no items, which is the first page;
                // later pages skip straight to addItems.
                if (fragment.adapter != null && (fragment.adapter as Theme1ItemListAdapter).items.isEmpty()) {
                    fragment.skeletonScreen?.hide()
                    fragment.rootLayout?.let { it.visibility = View.VISIBLE }
                    // An empty first page returns early, so the next page and the quick-sort
                    // listener are not updated.
                    if (shopifyProductsList.size < 1) {
                        fragment.noProductLayout!!.visibility = View.VISIBLE
                        return
                    }
                    fragment.noProductLayout!!.visibility = View.GONE
                    // The quick sort view needs a store key, an existing view and quick sort
                    // turned on in the saved list settings.
                    if (!AppUtils.isEmptyValue(fragment.storeKey)) {
                        if (fragment.quickSortView != null) {
                            if (RealmQueries.getListSettings(Realm.getDefaultInstance()).isQuickSortEnabled()) {
                                fragment.quickSortView!!.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                (fragment.adapter as Theme1ItemListAdapter).addItems(shopifyProductsList as List<Product>)
                // The new sort value becomes the fragment's next page token, read by the page
                // number check below.
                fragment.nextPage = newSortValue
                // The page number is updated only for an all-digit next page, for example "12" gives
                // 12. Other values, null or empty included, keep the previous number.
                if (!fragment.nextPage.isNullOrEmpty() && TextUtils.isDigitsOnly(fragment.nextPage)) {
                    fragment.pageNumber = fragment.nextPage!!.toInt()
                }
                fragment.adapter.notifyDataSetChanged()
            } else {
                fragment.progressBar!!.visibility = View.GONE
                // With no result and no next page, the empty state is shown. While a page is
                // pending, the current list is kept.
                if (fragment.nextPage == null) {
                    fragment.noProductLayout!!.visibility = View.VISIBLE
                    fragment.skeletonScreen?.hide()
                }
            }
            // The quick sort listener hears onLoaded(true) after both the filled and the null
            // result paths.
            fragment.quickSortListener?.let { (it as QuickSortLoadListener).onLoaded(true) }
        } catch (e: Exception) {
            Log.d("searchException", e.localizedMessage)
        }
    }

}

/**
 * Fetches a JSON key set from a URL, stores the value for one key in a shared reference, and
 * signals a condition that a waiting thread is blocked on.
 */
class PublicKeyFetchTask(
    private val endPointToCall: URL,
    private val publicKeyResponse: Ref.ObjectRef<String?>,
    private val access: String,
    private val lock: ReentrantLock,
    private val published: Condition
) : Runnable {

    // Reads the key set, stores the entry for [access] and then wakes the waiting thread.
    override fun run() {
        val urlConnection = endPointToCall.openConnection() as HttpURLConnection
        try {
            try {
                val content = urlConnection.inputStream
                val bufferedReader = BufferedReader(InputStreamReader(content, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                val keySetText = StreamUtils.readText(bufferedReader)
                urlConnection.inputStream.close()
                val jwksJson = JSONObject(keySetText)
                // Only the entry named by access is kept; the rest of the key set is discarded.
                val publicKey = jwksJson.optString(access)
                publicKeyResponse.element = publicKey
            } catch (e: Exception) {
                var msg = e.message
                msg = (msg
                    ?: "Error getting public key")
                Log.d(PublicKeyFetcher::class.java.name, msg)
            }
        } finally {
            urlConnection.disconnect()
            // Condition.signal needs the lock held by the caller, which is why it is taken around
            // the call.
            lock.lock()
            try {
                published.signal()
            } finally {
                lock.unlock()
            }
        }
    }

}
