/*
 * Packs the result of one asynchronous request together with the objects needed to act on it, then
 * applies that result when run. Each public constructor fixes a numeric type code from 0 to 19. It
 * stores its three context arguments, in order, in the untyped fields first, second and third.
 * run() switches on the code and casts those fields back to the types that constructor accepted.
 * The branches update activities, fragments and adapters, write to the Realm store, invoke
 * callbacks, post EventBus events or send a tracking event. A new case needs its own constructor
 * with an unused code and a matching branch in run(), because the casts rely on that pairing.
 */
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
 * Implements Runnable so an instance can be passed to any executor or thread. It holds no state
 * beyond the five fields, which are set once in the private constructor.
 */
class RequestResultTask : Runnable {

    /**
     * Selects the branch of run(). Codes 0 to 18 each have their own branch. Any other value goes
     * to the else branch, and only the tracker constructor produces such a value, namely 19.
     */
    @JvmField
    val type: Int
    /**
     * Each branch decides what false means. Code 0 does nothing, codes 4 and 5 only dismiss their
     * dialog, and codes 11, 12 and 15 to 17 fall back to data passed in third.
     */
    @JvmField
    val success: Boolean
    /**
     * first, second and third hold the constructor arguments in declared order, leaving out the
     * success flag. Their real types are known only through type, so code outside run() that reads
     * them needs the same casts.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    private constructor(type: Int, success: Boolean, first: Any?, second: Any?, third: Any?) {
        // Only the public constructors call this, which keeps each code paired with the argument
        // types its branch casts to.
        this.type = type
        this.success = success
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Code 0 takes two shared boolean references and a callback. When run, it raises the first
     * flag and reports completion only if the second flag is already set.
     */
    constructor(
        success: Boolean,
        idServiceComplete: Ref.BooleanRef?,
        handleServiceComplete: Ref.BooleanRef?,
        pageServicesOnComplete: BooleanCallback?
    ) : this(0, success, idServiceComplete, handleServiceComplete, pageServicesOnComplete)

    /**
     * Code 1 carries the filter-category result for a filters activity. objects is the raw result
     * array, and its first element is expected to be a JSON object.
     */
    constructor(
        activity: CommonFiltersActivity?,
        success: Boolean,
        objects: Array<Any?>?,
        onLoadCategories: BooleanCallback?
    ) : this(1, success, activity, objects, onLoadCategories)

    /**
     * Code 2 carries a product search result for an integration search activity. The result is
     * reported as a page through the product list callback.
     */
    constructor(
        activity: IntegrationSearchFilterActivity?,
        success: Boolean,
        objects: Array<Any?>?,
        onLoadProductList: ProductListCallback?
    ) : this(2, success, activity, objects, onLoadProductList)

    /**
     * Code 3 opens a product from chat. The dialog is dismissed on either outcome, and productId
     * is the product to open.
     */
    constructor(
        controller: ChatProductController?,
        dialog: AlertDialog?,
        success: Boolean,
        productId: String?
    ) : this(3, success, controller, dialog, productId)

    /**
     * Code 4 opens the product shown in a basket widget row after its loading dialog closes.
     */
    constructor(
        dialog: AlertDialog?,
        success: Boolean,
        holder: BasketWidgetHolder?,
        adapter: BasketWidgetAdapter?
    ) : this(4, success, dialog, holder, adapter)

    /**
     * Code 5 takes categoryId as a reference, so its value is read when run() executes rather than
     * when the task is built.
     */
    constructor(
        success: Boolean,
        adapter: NotificationAdapter?,
        categoryId: Ref.ObjectRef<String?>?,
        dialog: AlertDialog?
    ) : this(5, success, adapter, categoryId, dialog)

    /**
     * Codes 6 to 10 handle five collection fragment and adapter pairs with the same steps. They
     * differ only in the concrete types and in the setData arguments.
     */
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

    /**
     * Code 11 fills the orders list. On failure the adapter is built from orderPage, the fallback
     * passed here.
     */
    constructor(
        holder: CommonOrderFragment.OrdersCallback?,
        success: Boolean,
        objects: Array<Any?>?,
        orderPage: com.shopify.buy3.Storefront.OrderConnection?
    ) : this(11, success, holder, objects, orderPage)

    /**
     * Code 12 fills the fragment's list. items is used when the request failed.
     */
    constructor(
        holder: FragmentHolder?,
        success: Boolean,
        objects: Array<Any?>?,
        items: ArrayList<*>?
    ) : this(12, success, holder, objects, items)

    /**
     * Code 13 finishes a shipping update. alertObjects is handed to the alert shown on failure.
     */
    constructor(
        fragment: CommonShippingFragment?,
        success: Boolean,
        objects: Array<Any?>?,
        alertObjects: Array<Any?>?
    ) : this(13, success, fragment, objects, alertObjects)

    /**
     * Code 14 saves a product feed. On success removeInstantUpdates must be non-null because it is
     * force-unwrapped.
     */
    constructor(
        success: Boolean,
        productFeed: List<*>?,
        removeInstantUpdates: HashMap<*, *>?,
        onRefreshPageServices: BooleanCallback?
    ) : this(14, success, productFeed, removeInstantUpdates, onRefreshPageServices)

    /**
     * Codes 15, 16 and 17 cache a variant, a variant list or a product, then report it. The last
     * argument is the value used when the request failed.
     */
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

    /**
     * Code 18 shows or hides a product's size chart inside the given view group.
     */
    constructor(
        activity: Theme1ProductDetailActivity?,
        success: Boolean,
        viewGroup: ViewGroup?,
        sizeChart: SizeChart?
    ) : this(18, success, activity, viewGroup, sizeChart)

    /**
     * Code 19 records an app-download tracking event for the given tracker and config.
     */
    constructor(
        tracker: AppInstallTracker?,
        success: Boolean,
        event: TrackingEventBuilder?,
        config: AppInstallTracker.AppInstallTrackerConfig?
    ) : this(19, success, tracker, event, config)

    /**
     * Casts to non-null types throw if the stored value is null. Casts to the wrong type throw
     * ClassCastException. Either way, only code 1 and the success path of code 2 catch such
     * exceptions.
     */
    override fun run() {
        when (type) {
            0 -> {
                // All three casts are non-null here, so this case requires every argument.
                val idServiceComplete = first as Ref.BooleanRef
                val handleServiceComplete = second as Ref.BooleanRef
                val pageServicesOnComplete = third as BooleanCallback
                if (success) {
                    // The flag is raised even when the callback is not fired. The callback runs
                    // only if handleServiceComplete is already true. On failure neither flag
                    // changes and nothing is called.
                    idServiceComplete.element = true
                    if (handleServiceComplete.element) {
                        pageServicesOnComplete.onResult(true)
                    }
                }
            }
            1 -> {
                val filtersActivity = first as CommonFiltersActivity
                // The cast is nullable, so a null result reaches the false callback below instead
                // of throwing.
                val result = second as Array<Any?>?
                val onLoadCategories = third as BooleanCallback?
                try {
                    // Requires a non-empty array. Element 0 must be a JSONObject or null, or the
                    // cast throws and is caught below.
                    if (success && result != null && result.isNotEmpty()) {
                        filtersActivity.filterJson = result[0] as JSONObject?
                        filtersActivity.categoryFilters = ProductJsonParser.parseCategoryFilters(filtersActivity.filterJson)
                        // isLoading is cleared only on success. The else path leaves it unchanged.
                        filtersActivity.isLoading = false
                        // onLoadCategories is force-unwrapped. A null callback throws
                        // NullPointerException, which the catch below absorbs.
                        onLoadCategories!!.onResult(true)
                    } else {
                        onLoadCategories!!.onResult(false)
                    }
                } catch (e: Exception) {
                    // Any exception here, such as a bad cast, a parser error or a null callback,
                    // is only printed. No callback runs in that case.
                    e.printStackTrace()
                }
            }
            2 -> {
                val activity = first as IntegrationSearchFilterActivity
                val result = second as Array<Any?>?
                val onLoadProductList = third as ProductListCallback?
                if (success) {
                    try {
                        // result must be non-null with at least one element. Otherwise the
                        // exception lands in the catch below, which reports an empty page.
                        activity.responseJson = result!![0] as JSONObject?
                        val products = ProductJsonParser.parseProducts(activity.responseJson)
                        // There are two paging modes. Without server paging, hasNextPage comes
                        // from the page info for the current page, even if products turns out to
                        // be null. With server paging, it is read from the response only after
                        // products parsed.
                        if (!AppSession.usesServerPaging()) {
                            activity.hasNextPage = ProductJsonParser.parsePageInfo(activity.responseJson, activity.page).hasNextPage
                        }
                        if (products != null) {
                            if (AppSession.usesServerPaging()) {
                                activity.hasNextPage = ProductJsonParser.parseHasNextPage(activity.responseJson)
                            }
                            // Reports products, the page number as a string, the product count and
                            // hasNextPage. The last two arguments are fixed at null and 0. For
                            // example, 20 products on page 2 give (products, "2", 20, hasNextPage,
                            // null, 0).
                            onLoadProductList!!.onResult(
                                products,
                                activity.page.toString(),
                                products.size,
                                activity.hasNextPage,
                                null,
                                0
                            )
                            // Filter data goes to EventBus subscribers as a BasketEvent. It is
                            // parsed from the response when server filters or server paging are
                            // on. Otherwise, if local filters are on, the activity's own
                            // searchFilters are sent. With none of these flags set, nothing is
                            // posted.
                            if (AppSession.usesServerFilters() || AppSession.usesServerPaging()) {
                                val eventBus = EventBus.getDefault()
                                val basketEvent = BasketEvent()
                                basketEvent.data = ProductJsonParser.parseSearchFilters(activity.responseJson)
                                eventBus.post(basketEvent)
                            } else if (AppSession.usesLocalFilters()) {
                                val eventBus = EventBus.getDefault()
                                val basketEvent = BasketEvent()
                                basketEvent.data = activity.searchFilters
                                eventBus.post(basketEvent)
                            }
                            // Runs after both the callback and the event post, and only when
                            // products parsed.
                            activity.onProductsLoaded()
                        } else {
                            // A null parse result is reported as page "0" with count 0 and no next
                            // page.
                            onLoadProductList!!.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                        }
                    } catch (e: java.lang.Exception) {
                        // An exception while handling a successful response is logged and
                        // reported as an empty page, as a null parse result is.
                        Log.d("test event", e.toString())
                        // Safe-call is used here, so a null callback does not throw a second time
                        // inside the catch.
                        onLoadProductList?.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                    }
                } else {
                    // A failed request is reported as an empty page too, so the list stops loading.
                    onLoadProductList?.onResult(null as ArrayList<Product>?, "0", 0, java.lang.Boolean.FALSE, null, 0)
                }
            }
            3 -> {
                // The dialog cast is non-null, and the dialog is dismissed before either outcome
                // is handled.
                val chatProductController = first as ChatProductController
                val dialog = second as AlertDialog
                val productId = third as String?
                dialog.dismiss()
                if (success) {
                    // The product-detail activity class is looked up through AppUtils. The intent
                    // carries the id both alone and as a one-element list.
                    val intent =
                        Intent(chatProductController.screenState.context, AppUtils.getActivityClass("productDetail", true))
                    val ids = arrayOf(productId)
                    intent.putExtra("productId", productId)
                    intent.putExtra("productIdList", ids)
                    chatProductController.screenState.chatScreen.startActivity(intent)
                } else {
                    // On failure a warning dialog shows the no-product message with an OK button
                    // and the product screen is not opened.
                    val alertDialogHelper = AlertDialogHelper(chatProductController.screenState.context)
                    alertDialogHelper.showWarningDialog(chatProductController.screenState.chatScreen.getString(AppStringRes.chat_application_alert_message_no_product), chatProductController.screenState.chatScreen.getString(AppStringRes.button_title_ok), null, false)
                }
            }
            4 -> {
                val dialog = first as AlertDialog
                val basketWidgetHolder = second as BasketWidgetHolder
                val basketWidgetAdapter = third as BasketWidgetAdapter
                dialog.dismiss()
                if (success) {
                    // The analytics event is logged before navigating. The intent passes the
                    // product id and position 0.
                    AnalyticsManager.getInstance().logEvent("basketWidget", basketWidgetHolder.getProduct())
                    val intent =
                        Intent(basketWidgetAdapter.context, AppUtils.getActivityClass("productDetail", true))
                    intent.putExtra("productId", basketWidgetHolder.getProduct().getId())
                    intent.putExtra("position", 0)
                    basketWidgetAdapter.context.startActivity(intent)
                }
            }
            5 -> {
                val notificationAdapter = first as NotificationAdapter
                val categoryId = second as Ref.ObjectRef<String?>
                // Only this dialog cast is nullable, so a missing dialog is skipped rather than
                // causing an exception.
                val dialog = third as AlertDialog?
                dialog?.dismiss()
                if (success) {
                    val intent =
                        Intent(notificationAdapter.context, CommonCategoryActivity::class.java)
                    // The reference is read at this point, so the id set on it after construction
                    // is the one sent.
                    intent.putExtra("categoryId", categoryId.element as String?)
                    notificationAdapter.context.startActivity(intent)
                }
            }
            6 -> {
                val fragment = first as AllCollectionType1Fragment
                val collections = second as List<*>?
                val adapter = third as AllCollectionsType1Adapter?

                val loadingLayout = fragment.loadingLayout
                // The loading layout is hidden whether or not the request succeeded.
                loadingLayout?.visibility = View.GONE
                // The full-screen loading view is hidden only for the first page, page 0. Later
                // pages leave it alone.
                if (fragment.page == 0) {
                    val loadingScreen = fragment.loadingScreen
                    if (loadingScreen != null) {
                        (loadingScreen as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    // The passed list is what gets saved, but the adapter is fed from the
                    // fragment's own collections field and current page.
                    RealmQueries.saveCollections(ListMapper.convert(collections))
                    adapter!!.setData(fragment.parentCollection, fragment.collections, fragment.page)
                }
            }
            7 -> {
                val fragment = first as AllCollectionType2Fragment
                val collections = second as List<*>?
                val adapter = third as AllCollectionsType2Adapter?

                val loadingLayout = fragment.loadingLayout
                loadingLayout?.visibility = View.GONE
                if (fragment.page == 0) {
                    val loadingScreen = fragment.loadingScreen
                    if (loadingScreen != null) {
                        (loadingScreen as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    RealmQueries.saveCollections(ListMapper.convert(collections))
                    // This adapter takes no parent collection, unlike the adapters of codes 6, 8,
                    // 9 and 10.
                    adapter!!.setData(fragment.collections, fragment.page)
                }
            }
            8 -> {
                val fragment =
                    first as AllCollectionType2SubFragment
                val collections = second as List<*>?
                val adapter = third as AllCollectionsType2SubAdapter?

                val loadingLayout = fragment.loadingLayout
                loadingLayout?.visibility = View.GONE
                if (fragment.page == 0) {
                    val loadingScreen = fragment.loadingScreen
                    if (loadingScreen != null) {
                        (loadingScreen as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    RealmQueries.saveCollections(ListMapper.convert(collections))
                    // Same steps as code 6, with the sub-collection fragment and adapter types.
                    adapter!!.setData(fragment.parentCollection, fragment.collections, fragment.page)
                }
            }
            9 -> {
                val fragment = first as AllCollectionType3Fragment
                val collections = second as List<*>?
                val adapter = third as AllCollectionsType3Adapter?

                val loadingLayout = fragment.loadingLayout
                loadingLayout?.visibility = View.GONE
                if (fragment.page == 0) {
                    val loadingScreen = fragment.loadingScreen
                    if (loadingScreen != null) {
                        (loadingScreen as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    RealmQueries.saveCollections(ListMapper.convert(collections))
                    // Same steps as code 6, with the type 3 fragment and adapter.
                    adapter!!.setData(fragment.parentCollection, fragment.collections, fragment.page)
                }
            }
            10 -> {
                val fragment = first as AllCollectionType4Fragment
                val collections = second as List<*>?
                val adapter = third as AllCollectionsType4Adapter?

                val loadingLayout = fragment.loadingLayout
                loadingLayout?.visibility = View.GONE
                if (fragment.page == 0) {
                    val loadingScreen = fragment.loadingScreen
                    if (loadingScreen != null) {
                        (loadingScreen as ListLoadingScreen).hide()
                    }
                }
                if (success) {
                    RealmQueries.saveCollections(ListMapper.convert(collections))
                    // Same steps as code 6, with the type 4 fragment and adapter.
                    adapter!!.setData(fragment.parentCollection, fragment.collections, fragment.page)
                }
            }
            11 -> {
                val ordersCallback = first as CommonOrderFragment.OrdersCallback
                val result = second as Array<Any?>?
                val orderPage =
                    third as com.shopify.buy3.Storefront.OrderConnection?
                if (success) {
                    // On success the adapter receives element 0 of result as its list. The
                    // fragment's activity and listener are passed along.
                    ordersCallback.orderFragment.recyclerView.adapter =
                        OrderShopifyAdapter(result!![0] as List<*>?, ordersCallback.orderFragment.activity, ordersCallback.orderFragment.listener)
                } else {
                    // On failure the list comes from what orderPage.n() returns, and orderPage
                    // must be non-null.
                    ordersCallback.orderFragment.recyclerView.adapter =
                        OrderShopifyAdapter(orderPage!!.n(), ordersCallback.orderFragment.activity, ordersCallback.orderFragment.listener)
                }
            }
            12 -> {
                val holder = first as FragmentHolder
                val result = second as Array<Any?>?
                val items = third as ArrayList<*>?
                if (success) {
                    // ItemAdapter is created through the fragment instance. On success it gets
                    // element 0 of result, and on failure it gets the items passed at
                    // construction.
                    holder.fragment.recyclerView.adapter = holder.fragment.ItemAdapter(result!![0] as List<*>?)
                } else {
                    holder.fragment.recyclerView.adapter = holder.fragment.ItemAdapter(items)
                }
            }
            13 -> {
                val fragment = first as CommonShippingFragment
                val result = second as Array<Any?>?
                val alertObjects = third as Array<Any?>?
                if (success) {
                    // Element 0 is stored as the application-wide checkout before the host
                    // activity navigates back.
                    BelritoApplication.instance.checkout = result!![0] as com.shopify.buy3.Storefront.Checkout?
                    fragment.hostActivity.onBackPressed()
                } else if (fragment.activity != null) {
                    // The alert is posted to the UI thread with the alert objects and the fixed
                    // argument 11. If the fragment has no activity, nothing happens.
                    fragment.activity!!.runOnUiThread(
                        ShippingAlertRunnable(
                            fragment,
                            alertObjects,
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
                    // Obtains the default Realm instance and closes it at once, before the feed is
                    // saved.
                    io.realm.Realm.getDefaultInstance().close()
                    // Completion is routed through PageServicesCallback, which receives the
                    // updates map and the refresh callback. On failure the refresh callback gets
                    // false directly.
                    RealmQueries.saveProductFeed(productFeed, PageServicesCallback(removeInstantUpdates!!, onRefreshPageServices))
                } else {
                    onRefreshPageServices.onResult(false)
                }
            }
            15 -> {
                val result = first as Array<Any?>?
                val callback = second as CompletionCallback
                val variant = third as VariantModel?
                if (success) {
                    // Codes 15 to 17 always report true. On success they save and return element 0
                    // of result. On failure they save and return the fallback passed at
                    // construction.
                    RealmQueries.saveVariant(result!![0] as VariantModel?)
                    callback.onResult(true, result[0])
                } else {
                    RealmQueries.saveVariant(variant)
                    callback.onResult(true, variant)
                }
            }
            16 -> {
                val result = first as Array<Any?>?
                val callback = second as CompletionCallback
                val variantIds = third as ArrayList<*>?
                if (success) {
                    // Element 0 is treated as a list of variants. On failure the variantIds list
                    // is saved and returned instead.
                    RealmQueries.saveVariants(result!![0] as List<*>?)
                    callback.onResult(true, result[0])
                } else {
                    RealmQueries.saveVariants(variantIds)
                    callback.onResult(true, variantIds)
                }
            }
            17 -> {
                val result = first as Array<Any?>?
                val callback = second as CompletionCallback
                val product = third as Product?
                if (success) {
                    // Element 0 is cast to Product and saved. The same uncast element is then
                    // passed to the callback.
                    RealmQueries.saveProduct(result!![0] as Product?)
                    callback.onResult(true, result[0])
                } else {
                    RealmQueries.saveProduct(product)
                    callback.onResult(true, product)
                }
            }
            18 -> {
                val activity = first as Theme1ProductDetailActivity
                val viewGroup = second as ViewGroup?
                val sizeChart = third as SizeChart?
                if (success) {
                    // Both arguments are force-unwrapped, so a null view group or chart throws on
                    // success.
                    activity.showSizeChart(viewGroup!!, sizeChart!!)
                } else {
                    // On failure the view group is hidden and its click listener is removed, so it
                    // no longer responds to taps.
                    viewGroup!!.visibility = View.GONE
                    viewGroup.setOnClickListener(null)
                }
            }

            else -> {
                val appInstallTracker = first as AppInstallTracker
                val dataBuilder = second as TrackingEventBuilder
                val config = third as AppInstallTracker.AppInstallTrackerConfig
                // Blocks the current thread for three seconds, but only when success is true. If
                // the sleep throws, the exception is logged and tracking continues.
                if (success) {
                    try {
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        Logger2.tag("ContentValues").logException(e)
                    }
                }
                val tag = Logger2.tag(AppInstallTracker.TAG)
                tag.logMessage("Tracking app download...")
                val download = StringBuilder().append("http://").append(appInstallTracker.packageInfo.packageName).append(":").append(appInstallTracker.version
                        ?: appInstallTracker.packageInfo.versionCode.toString())

                var installer: String? = appInstallTracker.packageManager.getInstallerPackageName(appInstallTracker.packageInfo.packageName)
                // The installer name is cut to its first 200 characters before anything is
                // appended, so the referrer and prefix are not counted in that limit.
                if (installer != null && installer.length > 200) {
                    installer = installer.substring(0, 200)
                }
                // For this one installer package, a referrer stored under "referrer.extras" in the
                // client preferences is appended as a query. For example, installer x with
                // referrer r becomes x/?r.
                if (installer != null && installer == "com.android.vending") {
                    val prefs = appInstallTracker.tracker.client.preferences
                    val referrer = prefs.getString("referrer.extras", null)
                    if (referrer != null) {
                        installer += "/?$referrer"
                    }
                }
                if (installer != null) {
                    installer = "http://$installer"
                }

                val tracker = appInstallTracker.tracker
                // Fixed category, action, name and path values mark this event as an application
                // download.
                dataBuilder.set(TrackingKeys.EVENT_CATEGORY, "Application")
                dataBuilder.set(TrackingKeys.EVENT_ACTION, "downloaded")
                dataBuilder.set(TrackingKeys.ACTION_NAME, "application/downloaded")
                dataBuilder.set(TrackingKeys.URL_PATH, "/application/downloaded")
                dataBuilder.set(TrackingKeys.DOWNLOAD, download.toString())
                dataBuilder.set(TrackingKeys.REFERRER, installer)
                // The event is sent through the tracker held by appInstallTracker, after all
                // fields are set on the builder.
                tracker.track(dataBuilder)
                Logger2.tag(AppInstallTracker.TAG).logMessage("... app download tracked.")
            }
        }
    }
}
