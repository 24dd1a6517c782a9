package app.handlers

import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.CommonFiltersActivity
import com.belrito.base.activity.IntegrationSearchFilterActivity
import com.belrito.base.activity.chat.ChatProductController
import com.belrito.base.adapter.AllCollectionsType1Adapter
import com.belrito.base.adapter.AllCollectionsType2Adapter
import com.belrito.base.adapter.AllCollectionsType2SubAdapter
import com.belrito.base.adapter.AllCollectionsType3Adapter
import com.belrito.base.adapter.AllCollectionsType4Adapter
import com.belrito.base.adapter.BasketWidgetAdapter
import com.belrito.base.adapter.NotificationAdapter
import com.belrito.base.adapter.OrderShopifyAdapter
import com.belrito.base.fragment.AllCollectionType1Fragment
import com.belrito.base.fragment.AllCollectionType2Fragment
import com.belrito.base.fragment.AllCollectionType2SubFragment
import com.belrito.base.fragment.AllCollectionType3Fragment
import com.belrito.base.fragment.AllCollectionType4Fragment
import com.belrito.base.fragment.CommonOrderFragment
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.fragment.FragmentHolder
import com.belrito.base.util.AnalyticsManager
import com.belrito.base.util.AppUtils
import com.belrito.theme1.activity.Theme1ProductDetailActivity
import com.belrito.base.adapter.BasketWidgetAdapter.BasketWidgetHolder
import analytics.TrackingEventBuilder
import analytics.TrackingKeys
import sizechartmodel.SizeChart
import app.shopify.CompletionCallback
import org.greenrobot.eventbus.EventBus
import app.callback.AlertDialogHelper
import app.callback.BooleanCallback
import app.callback.ProductListCallback
import app.callback.RealmQueries
import kotlin.jvm.internal.Ref
import loading.ListLoadingScreen
import logging.Logger2
import mappers.ListMapper
import messages.BasketEvent
import app.model.AppSession
import app.model.Product
import app.model.VariantModel
import parsers.ProductJsonParser
import app.res.R.string as AppStringRes
import app.callback2.ShippingAlertRunnable
import tracking.AppInstallTracker
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

/**
 * One Runnable that carries many kinds of deferred results. Each public constructor fixes a
 * distinct type tag and stores its three arguments in first, second and third, in the order they
 * are declared. run() switches on that tag and casts the slots back, so a constructor's argument
 * order and its branch's casts must always change together.
 */
class DispatchTask : Runnable {

    @JvmField
    val type: Int
    @JvmField
    val success: Boolean
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    private constructor(type: Int, success: Boolean, first: Any?, second: Any?, third: Any?) {
        this.type = type
        this.success = success
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        success: Boolean,
        idServiceComplete: Ref.BooleanRef?,
        handleServiceComplete: Ref.BooleanRef?,
        pageServicesOnComplete: BooleanCallback?
    ) : this(0, success, idServiceComplete, handleServiceComplete, pageServicesOnComplete)

    constructor(
        activity: CommonFiltersActivity?,
        success: Boolean,
        objects: Array<Any?>?,
        onLoadCategories: BooleanCallback?
    ) : this(1, success, activity, objects, onLoadCategories)

    constructor(
        activity: IntegrationSearchFilterActivity?,
        success: Boolean,
        objects: Array<Any?>?,
        onLoadProductList: ProductListCallback?
    ) : this(2, success, activity, objects, onLoadProductList)

    constructor(
        controller: ChatProductController?,
        dialog: AlertDialog?,
        success: Boolean,
        productId: String?
    ) : this(3, success, controller, dialog, productId)

    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        holder: BasketWidgetHolder?,
        adapter: BasketWidgetAdapter?
    ) : this(4, success, dialog, holder, adapter)

    constructor(
        success: Boolean,
        adapter: NotificationAdapter?,
        categoryId: Ref.ObjectRef<String?>?,
        dialog: AlertDialog?
    ) : this(5, success, adapter, categoryId, dialog)

    constructor(
        fragment: AllCollectionType1Fragment?,
        success: Boolean,
        list: List<*>?,
        adapter: AllCollectionsType1Adapter?
    ) : this(6, success, fragment, list, adapter)

    constructor(
        fragment: AllCollectionType2Fragment?,
        success: Boolean,
        list: List<*>?,
        adapter: AllCollectionsType2Adapter?
    ) : this(7, success, fragment, list, adapter)

    constructor(
        fragment: AllCollectionType2SubFragment?,
        success: Boolean,
        list: List<*>?,
        adapter: AllCollectionsType2SubAdapter?
    ) : this(8, success, fragment, list, adapter)

    constructor(
        fragment: AllCollectionType3Fragment?,
        success: Boolean,
        list: List<*>?,
        adapter: AllCollectionsType3Adapter?
    ) : this(9, success, fragment, list, adapter)

    constructor(
        fragment: AllCollectionType4Fragment?,
        success: Boolean,
        list: List<*>?,
        adapter: AllCollectionsType4Adapter?
    ) : this(10, success, fragment, list, adapter)

    constructor(
        holder: CommonOrderFragment.OrdersCallback?,
        success: Boolean,
        objects: Array<Any?>?,
        orderPage: com.shopify.buy3.b_2.d8_2?
    ) : this(11, success, holder, objects, orderPage)

    constructor(
        holder: FragmentHolder?,
        success: Boolean,
        objects: Array<Any?>?,
        items: ArrayList<*>?
    ) : this(12, success, holder, objects, items)

    constructor(
        fragment: CommonShippingFragment?,
        success: Boolean,
        objects: Array<Any?>?,
        alertObjects: Array<Any?>?
    ) : this(13, success, fragment, objects, alertObjects)

    constructor(
        success: Boolean,
        productFeed: List<*>?,
        removeInstantUpdates: HashMap<*, *>?,
        onRefreshPageServices: BooleanCallback?
    ) : this(14, success, productFeed, removeInstantUpdates, onRefreshPageServices)

    constructor(
        success: Boolean,
        objects: Array<Any?>?,
        callback: CompletionCallback?,
        variant: VariantModel?
    ) : this(15, success, objects, callback, variant)

    constructor(
        success: Boolean,
        objects: Array<Any?>?,
        callback: CompletionCallback?,
        variantIds: ArrayList<*>?
    ) : this(16, success, objects, callback, variantIds)

    constructor(
        success: Boolean,
        objects: Array<Any?>?,
        callback: CompletionCallback?,
        product: Product?
    ) : this(17, success, objects, callback, product)

    constructor(
        activity: Theme1ProductDetailActivity?,
        success: Boolean,
        viewGroup: ViewGroup?,
        binder: SizeChart?
    ) : this(18, success, activity, viewGroup, binder)

    constructor(
        tracker: AppInstallTracker?,
        success: Boolean,
        event: TrackingEventBuilder?,
        config: AppInstallTracker.AppInstallTrackerConfig?
    ) : this(19, success, tracker, event, config)

    override fun run() {
        // Tags 0 to 18 have explicit branches. Every other value, which in practice means tag 19
        // from the install-tracker constructor, falls into else.
        when (type) {
            0 -> {
                val idServiceComplete = first as Ref.BooleanRef
                val handleServiceComplete = second as Ref.BooleanRef
                val pageServicesOnComplete = third as BooleanCallback
                // On success this marks the id service as done. The page callback fires only if
                // the handle service had already finished, and it is never called on failure.
                if (success) {
                    idServiceComplete.element = true
                    if (handleServiceComplete.element) {
                        pageServicesOnComplete.onResult(true)
                    }
                }
            }
            1 -> {
                val productListCommonListener1 = first as CommonFiltersActivity
                val objects2 = second as Array<Any?>?
                val onLoadCategories2 = third as BooleanCallback?
                try {
                    // A null or empty result array counts as failure, and the callback then
                    // receives false.
                    if (success && objects2 != null && objects2.isNotEmpty()) {
                        productListCommonListener1.filterJson = objects2[0] as JSONObject?
                        productListCommonListener1.categoryFilters = ProductJsonParser.parseCategoryFilters(productListCommonListener1.filterJson)
                        // The loading flag is cleared only on the success path. After a failure it
                        // keeps its previous value.
                        productListCommonListener1.isLoading = false
                        onLoadCategories2!!.onResult(true)
                    } else {
                        onLoadCategories2!!.onResult(false)
                    }
                } catch (e: Exception) {
                    // The catch covers both callback calls as well as the parsing, so an exception
                    // thrown from the callback is printed and goes no further.
                    e.printStackTrace()
                }
            }
            2 -> {
                val integrationSearchFilterActivity = first as IntegrationSearchFilterActivity
                val objects3 = second as Array<Any?>?
                val onLoadProductList = third as ProductListCallback?
                if (success) {
                    try {
                        integrationSearchFilterActivity.responseJson = objects3!![0] as JSONObject?
                        val productsList3 = ProductJsonParser.parseProducts(integrationSearchFilterActivity.responseJson)
                        // When the server does not page, hasNextPage comes from the page info for
                        // the current page. When it does page, hasNextPage is set below from
                        // parseHasNextPage, and only if the parsed list is non-null.
                        if (!AppSession.usesServerPaging()) {
                            integrationSearchFilterActivity.hasNextPage = ProductJsonParser.parsePageInfo(integrationSearchFilterActivity.responseJson, integrationSearchFilterActivity.page).hasNextPage
                        }
                        if (productsList3 != null) {
                            if (AppSession.usesServerPaging()) {
                                integrationSearchFilterActivity.hasNextPage = ProductJsonParser.parseHasNextPage(integrationSearchFilterActivity.responseJson)
                            }
                            // The product list is delivered before the filter event is posted and
                            // before onProductsLoaded runs. Receivers of either one can therefore
                            // count on the list already having been handed over.
                            onLoadProductList!!.onResult(
                                productsList3,
                                integrationSearchFilterActivity.page.toString(),
                                productsList3.size,
                                integrationSearchFilterActivity.hasNextPage,
                                null,
                                0
                            )
                            // With server filters or server paging, the filters come from the
                            // response JSON. With local filters, the activity's own searchFilters
                            // are posted. If none of these modes is set, no event is posted at
                            // all.
                            if (AppSession.usesServerFilters() || AppSession.usesServerPaging()) {
                                val eventBus4 = EventBus.getDefault()
                                val basketEvent4 = BasketEvent()
                                basketEvent4.data = ProductJsonParser.parseSearchFilters(integrationSearchFilterActivity.responseJson)
                                eventBus4.post(basketEvent4)
                            } else if (AppSession.usesLocalFilters()) {
                                val eventBus5 = EventBus.getDefault()
                                val basketEvent5 = BasketEvent()
                                basketEvent5.data = integrationSearchFilterActivity.searchFilters
                                eventBus5.post(basketEvent5)
                            }
                            integrationSearchFilterActivity.onProductsLoaded()
                        } else {
                            // A null parse result is reported as an empty page: no list, page "0",
                            // count 0 and no next page.
                            onLoadProductList!!.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                        }
                    } catch (e: java.lang.Exception) {
                        // An exception while handling a successful response is logged and
                        // reported as an empty page, as a null parse result is.
                        Log.d("test event", e.toString())
                        onLoadProductList?.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                    }
                } else {
                    // A failed request is reported as an empty page too, so the list stops loading.
                    onLoadProductList?.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                }
            }
            3 -> {
                val chatProductController = first as ChatProductController
                val alertDialog2 = second as AlertDialog
                val productId2 = third as String?
                alertDialog2.dismiss()
                if (success) {
                    val chatProductDetailIntent =
                        Intent(chatProductController.screenState.context, AppUtils.getActivityClass("productDetail", true))
                    // The detail screen receives the id both on its own and as a one-element list.
                    val ids = arrayOf(productId2)
                    chatProductDetailIntent.putExtra("productId", productId2)
                    chatProductDetailIntent.putExtra("productIdList", ids)
                    chatProductController.screenState.chatScreen.startActivity(chatProductDetailIntent)
                } else {
                    val kProgressHud = AlertDialogHelper(chatProductController.screenState.context)
                    kProgressHud.showWarningDialog(chatProductController.screenState.chatScreen.getString(AppStringRes.chat_application_alert_message_no_product), chatProductController.screenState.chatScreen.getString(AppStringRes.button_title_ok), null, false)
                }
            }
            4 -> {
                val alertDialog3 = first as AlertDialog
                val basketWidgetHolder = second as BasketWidgetHolder
                val basketWidgetAdapter = third as BasketWidgetAdapter
                alertDialog3.dismiss()
                // Nothing happens on failure except closing the dialog.
                if (success) {
                    // The analytics event is logged before navigation, so it is recorded even if
                    // starting the activity fails.
                    AnalyticsManager.getInstance().logEvent("basketWidget", basketWidgetHolder.getProduct())
                    val productDetailIntent =
                        Intent(basketWidgetAdapter.context, AppUtils.getActivityClass("productDetail", true))
                    productDetailIntent.putExtra("productId", basketWidgetHolder.getProduct().getId())
                    // Position 0 matches the single product passed, which has no list around it.
                    productDetailIntent.putExtra("position", 0)
                    basketWidgetAdapter.context.startActivity(productDetailIntent)
                }
            }
            5 -> {
                val notificationAdapter = first as NotificationAdapter
                val categoryIds = second as Ref.ObjectRef<String?>
                val alertDialog4 = third as AlertDialog?
                alertDialog4?.dismiss()
                if (success) {
                    val notificationIntent =
                        Intent(notificationAdapter.context, CommonCategoryActivity::class.java)
                    notificationIntent.putExtra("categoryId", categoryIds.element as String?)
                    notificationAdapter.context.startActivity(notificationIntent)
                }
            }
            6 -> {
                val allCollectionType1Fragment = first as AllCollectionType1Fragment
                val objects8 = second as List<*>?
                val adapter1 = third as AllCollectionsType1Adapter?

                val pBar3 = allCollectionType1Fragment.loadingLayout
                // The footer loader is hidden on both success and failure. The full-screen loading
                // view is hidden only for the first page (page 0), since later pages show only the
                // footer loader.
                pBar3?.visibility = View.GONE
                if (allCollectionType1Fragment.page == 0) {
                    val callback3 = allCollectionType1Fragment.loadingScreen
                    if (callback3 != null) {
                        (callback3 as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // Collections are saved before the adapter is refreshed. The adapter reads the
                    // fragment's own collections and page rather than the list passed in here.
                    RealmQueries.saveCollections(ListMapper.convert(objects8))
                    adapter1!!.setData(allCollectionType1Fragment.parentCollection, allCollectionType1Fragment.collections, allCollectionType1Fragment.page)
                }
            }
            7 -> {
                val allCollectionType2Fragment = first as AllCollectionType2Fragment
                val objects9 = second as List<*>?
                val adapter2 = third as AllCollectionsType2Adapter?

                val pBar4 = allCollectionType2Fragment.loadingLayout
                pBar4?.visibility = View.GONE
                if (allCollectionType2Fragment.page == 0) {
                    val callback4 = allCollectionType2Fragment.loadingScreen
                    if (callback4 != null) {
                        (callback4 as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // Same order as the other collection branches: save first, then refresh. This
                    // adapter takes no parent collection.
                    RealmQueries.saveCollections(ListMapper.convert(objects9))
                    adapter2!!.setData(allCollectionType2Fragment.collections, allCollectionType2Fragment.page)
                }
            }
            8 -> {
                val allCollectionType2SubFragment =
                    first as AllCollectionType2SubFragment
                val objects10 = second as List<*>?
                val adapter3 = third as AllCollectionsType2SubAdapter?

                val pBar5 = allCollectionType2SubFragment.loadingLayout
                pBar5?.visibility = View.GONE
                if (allCollectionType2SubFragment.page == 0) {
                    val callback5 = allCollectionType2SubFragment.loadingScreen
                    if (callback5 != null) {
                        (callback5 as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // Same order as the other collection branches: save first, then refresh with
                    // parent, collections and page.
                    RealmQueries.saveCollections(ListMapper.convert(objects10))
                    adapter3!!.setData(allCollectionType2SubFragment.parentCollection, allCollectionType2SubFragment.collections, allCollectionType2SubFragment.page)
                }
            }
            9 -> {
                val allCollectionType3Fragment = first as AllCollectionType3Fragment
                val objects11 = second as List<*>?
                val adapter4 = third as AllCollectionsType3Adapter?

                val pBar6 = allCollectionType3Fragment.loadingLayout
                pBar6?.visibility = View.GONE
                if (allCollectionType3Fragment.page == 0) {
                    val callback6 = allCollectionType3Fragment.loadingScreen
                    if (callback6 != null) {
                        (callback6 as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // Same order as the other collection branches: save first, then refresh with
                    // parent, collections and page.
                    RealmQueries.saveCollections(ListMapper.convert(objects11))
                    adapter4!!.setData(allCollectionType3Fragment.parentCollection, allCollectionType3Fragment.collections, allCollectionType3Fragment.page)
                }
            }
            10 -> {
                val allCollectionType4Fragment = first as AllCollectionType4Fragment
                val objects12 = second as List<*>?
                val adapter5 = third as AllCollectionsType4Adapter?

                val pBar7 = allCollectionType4Fragment.loadingLayout
                pBar7?.visibility = View.GONE
                if (allCollectionType4Fragment.page == 0) {
                    val callback7 = allCollectionType4Fragment.loadingScreen
                    if (callback7 != null) {
                        (callback7 as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // Same order as the other collection branches: save first, then refresh with
                    // parent, collections and page.
                    RealmQueries.saveCollections(ListMapper.convert(objects12))
                    adapter5!!.setData(allCollectionType4Fragment.parentCollection, allCollectionType4Fragment.collections, allCollectionType4Fragment.page)
                }
            }
            11 -> {
                val ordersCallback = first as CommonOrderFragment.OrdersCallback
                val objects6 = second as Array<Any?>?
                val orderPage =
                    third as com.shopify.buy3.b_2.d8_2?
                if (success) {
                    // On success, the order list is element 0 of the result array.
                    ordersCallback.orderFragment.recyclerView.adapter =
                        OrderShopifyAdapter(objects6!![0] as List<*>?, ordersCallback.orderFragment.activity, ordersCallback.orderFragment.listener)
                } else {
                    // On failure, the adapter is built from the list held by the order page
                    // instead.
                    ordersCallback.orderFragment.recyclerView.adapter =
                        OrderShopifyAdapter(orderPage!!.n(), ordersCallback.orderFragment.activity, ordersCallback.orderFragment.listener)
                }
            }
            12 -> {
                val fragmentHolder = first as FragmentHolder
                val objects7 = second as Array<Any?>?
                val object6 = third as ArrayList<*>?
                if (success) {
                    // On success, items come from element 0 of the result. On failure, the list
                    // given to the constructor is shown instead.
                    fragmentHolder.fragment.recyclerView.adapter = fragmentHolder.fragment.ItemAdapter(objects7!![0] as List<*>?)
                } else {
                    fragmentHolder.fragment.recyclerView.adapter = fragmentHolder.fragment.ItemAdapter(object6)
                }
            }
            13 -> {
                val commonShippingFragment = first as CommonShippingFragment
                val objects = second as Array<Any?>?
                val objects2 = third as Array<Any?>?
                if (success) {
                    // The checkout is stored on the application before navigating back, so the
                    // previous screen finds it already updated.
                    BelritoApplication.instance.checkout = objects!![0] as com.shopify.buy3.b_2.l1_2?
                    commonShippingFragment.hostActivity.onBackPressed()
                } else if (commonShippingFragment.activity != null) {
                    commonShippingFragment.activity!!.runOnUiThread(
                        ShippingAlertRunnable(
                            commonShippingFragment,
                            objects2,
                            11
                        )
                    )
                }
            }
            14 -> {
                val productFeed = first as List<*>?
                val removeInstantUpdates = second as HashMap<*, *>?
                val onRefreshPageServices = third as BooleanCallback
                if (success) {
                    // This runs before the feed is saved. The refresh callback is left to
                    // PageServicesCallback once saving completes.
                    io.realm.Realm.getDefaultInstance().close()
                    RealmQueries.saveProductFeed(productFeed, PageServicesCallback(removeInstantUpdates!!, onRefreshPageServices))
                } else {
                    // On failure the refresh callback is told false directly and nothing is saved.
                    onRefreshPageServices.onResult(false)
                }
            }
            15 -> {
                val objects4 = first as Array<Any?>?
                val onFetchVariantByVariantId = second as CompletionCallback
                val variantId = third as VariantModel?
                if (success) {
                    RealmQueries.saveVariant(objects4!![0] as VariantModel?)
                    onFetchVariantByVariantId.onResult(true, objects4[0])
                } else {
                    RealmQueries.saveVariant(variantId)
                    onFetchVariantByVariantId.onResult(true, variantId)
                }
            }
            16 -> {
                val objects5 = first as Array<Any?>?
                val onFetchVariantsByVariantIds = second as CompletionCallback
                val variantIds = third as ArrayList<*>?
                if (success) {
                    RealmQueries.saveVariants(objects5!![0] as List<*>?)
                    onFetchVariantsByVariantIds.onResult(true, objects5[0])
                } else {
                    RealmQueries.saveVariants(variantIds)
                    onFetchVariantsByVariantIds.onResult(true, variantIds)
                }
            }
            17 -> {
                val objects6 = first as Array<Any?>?
                val onFetchProductById = second as CompletionCallback
                val productId = third as Product?
                if (success) {
                    RealmQueries.saveProduct(objects6!![0] as Product?)
                    onFetchProductById.onResult(true, objects6[0])
                } else {
                    RealmQueries.saveProduct(productId)
                    onFetchProductById.onResult(true, productId)
                }
            }
            18 -> {
                val theme1ProductDetailActivity = first as Theme1ProductDetailActivity
                val viewGroup = second as ViewGroup?
                val binder = third as SizeChart?
                if (success) {
                    theme1ProductDetailActivity.showSizeChart(viewGroup!!, binder!!)
                } else {
                    // If the size chart is unavailable, its container is hidden and its click
                    // listener removed, so it can no longer be tapped.
                    viewGroup!!.visibility = View.GONE
                    viewGroup.setOnClickListener(null)
                }
            }

            else -> {
                val appInstallTracker1 = first as AppInstallTracker
                val dataBuilder = second as TrackingEventBuilder
                val config2 = third as AppInstallTracker.AppInstallTrackerConfig
                // On success the thread blocks for 3000 ms before tracking. If the sleep is
                // interrupted, that is logged and tracking still goes ahead. On failure, tracking
                // starts at once.
                if (success) {
                    try {
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        Logger2.tag("ContentValues").logException(e)
                    }
                }
                val tag = Logger2.tag(AppInstallTracker.TAG)
                tag.logMessage("Tracking app download...")
                val download = StringBuilder().append("http://").append(appInstallTracker1.packageInfo.packageName).append(":").append(appInstallTracker1.version
                        ?: appInstallTracker1.packageInfo.versionCode.toString())

                var newApp: String? = appInstallTracker1.packageManager.getInstallerPackageName(appInstallTracker1.packageInfo.packageName)
                // The installer name is capped at its first 200 characters.
                if (newApp != null && newApp.length > 200) {
                    newApp = newApp.substring(0, 200)
                }
                // The stored referrer extras are appended only when the installer is the Play
                // Store package, giving "<installer>/?<referrer>".
                if (newApp != null && newApp == "com.android.vending") {
                    val prefs = appInstallTracker1.tracker.client.preferences
                    val referrer = prefs.getString("referrer.extras", null)
                    if (referrer != null) {
                        newApp += "/?$referrer"
                    }
                }
                if (newApp != null) {
                    newApp = "http://$newApp"
                }

                val tracker = appInstallTracker1.tracker
                // Every field is set on the builder before track() is called, so the event is sent
                // complete.
                dataBuilder.set(TrackingKeys.EVENT_CATEGORY, "Application")
                dataBuilder.set(TrackingKeys.EVENT_ACTION, "downloaded")
                dataBuilder.set(TrackingKeys.ACTION_NAME, "application/downloaded")
                dataBuilder.set(TrackingKeys.URL_PATH, "/application/downloaded")
                dataBuilder.set(TrackingKeys.DOWNLOAD, download.toString())
                dataBuilder.set(TrackingKeys.REFERRER, newApp)
                tracker.track(dataBuilder)
                Logger2.tag(AppInstallTracker.TAG).logMessage("... app download tracked.")
            }
        }
    }
}
