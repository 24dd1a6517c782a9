/*
 * Shows a two-column product grid whose contents depend on the "from" argument: catalogue sources
 * (ALL_PRODUCT, CATEGORY, SHOWCASE, ALL_COLLECTION) are fetched through ProductHelper, SEARCH goes
 * through the hosting activity's ResultCallback, RECENTLY_VIEWED is read from the application
 * object, and FAVORITES is copied out of Realm in onResume. onCreateView wires the views, adds
 * either a countdown banner or a quick-sort bar to the header of catalogue sources, fills the
 * empty-state texts for the source, starts loadProducts and reports analytics. Sorting uses a
 * sliding list (sortByList over the dimming searchAndSortView) that showSortViews and
 * hideSortViews animate; the chosen key is kept in sortKey before the list reloads. EventBus
 * events, received only between onStart and onStop, toggle the sort list, refresh sorting, open a
 * product from an in-app notification and put a search suggestion into the empty state.
 */
package com.belrito.theme1.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.SortTextClickListener
import com.appsflyer.AppsFlyerLib
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.SkeletonScreen
import com.belrito.BelritoApplication
import com.belrito.base.R as BaseR
import com.belrito.base.adapter.CommonSortListAdapter
import com.belrito.base.fragment.BaseListFragment
import com.belrito.base.model.FontType
import com.belrito.base.util.AnalyticsManager
import com.belrito.base.util.AppUtils
import com.belrito.base.util.FragmentFunction
import com.belrito.base.view.GridSpacingItemDecoration
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyCountdownTimer
import com.belrito.base.view.ShopneyProgressBar
import com.belrito.base.view.ShopneyQuickSortView
import com.belrito.theme1.R
import com.belrito.theme1.adapter.Theme1ItemListAdapter
import com.nineoldandroids.animation.Animator
import app.callback.ProductListCallback
import common.QuickSortListener
import app.callback.RealmQueries
import app.model.AppSession
import app.model.Product
import app.model.SearchParams
import events.SortListRefreshEvent
import events.SortMenuEvent
import app.fonts.SpacedFontStyler
import handlers.QuickSortHandler
import app.handlers.ResultCallback
import app.ui.listeners.DetailClickListener
import imageloader.ImageRequestFactory
import io.realm.Realm
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import listeners.NoProductButtonClickListener
import listeners.SearchTextClickListener
import notifications.InAppNotificationProductClickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import parsers.ProductJsonParser
import searchevents.SearchSuggestionEvent
import app.shopify.ProductHelper
import tracking.CustomerProps
import tracking.EventProperties
import tracking.Tracker

/**
 * Product list screen shared by catalogue, search, favorites and recently viewed lists; open so
 * that subclasses can override createCallback and the event handlers.
 */
@FragmentFunction
open class Theme1CategoryFragment : BaseListFragment() {
    @JvmField
    var rootView: View? = null
    /**
     * Backing list handed to the adapter; loadProducts, onResume and the recently viewed branch
     * replace it with a new list rather than clearing it.
     */
    lateinit var items: ArrayList<Product>
    /**
     * Value of the "from" argument that selects the branch in nearly every method; null, SEARCH,
     * FAVORITES and RECENTLY_VIEWED get no sort, search or filter header.
     */
    @JvmField
    var source: String? = null
    @JvmField
    var noProductLayout: LinearLayout? = null
    @JvmField
    var noProductParent: View? = null
    @JvmField
    var noProductImage: ImageView? = null
    @JvmField
    var noProductTitle: BelritoTextView? = null
    @JvmField
    var noProductInfo: BelritoTextView? = null
    @JvmField
    var noProductButton: BelritoTextView? = null
    @JvmField
    var menuName: String? = null
    @JvmField
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * First visible item position seen on the last downward scroll, compared with the next one to
     * decide whether the quick-sort bar is shown or hidden.
     */
    @JvmField
    var scrollPosition = 0
    @JvmField
    var progressBar: ShopneyProgressBar? = null
    @JvmField
    var skeletonScreen: SkeletonScreen? = null
    @JvmField
    var sortByList: LinearLayout? = null
    /**
     * Length in milliseconds of each show and hide animation of the sort list and its dimming
     * view.
     */
    @JvmField
    var animationDuration = 750
    @JvmField
    var rootLayout: LinearLayout? = null
    @JvmField
    var searchAndSortView: View? = null
    @JvmField
    var sortText: BelritoTextView? = null
    /**
     * While false, setupSortList reads sortKey again from the "sortKey" argument; nothing in this
     * class sets it to true.
     */
    @JvmField
    var sortKeyLoaded = false
    @JvmField
    var quickSortView: ShopneyQuickSortView? = null
    /**
     * Only set when the quick-sort bar is added to the header, so it stays null for countdown
     * categories, filtered lists and non-catalogue sources.
     */
    @JvmField
    var quickSortListener: QuickSortListener? = null

    /**
     * Builds the screen in one pass: header for catalogue sources, grid and scroll behaviour, sort
     * list, empty-state texts, the first load, then analytics. It may return early from the
     * category analytics block, so anything added after that block is skipped for unknown
     * collections.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_category_theme1, container, false)

        // Throws if the fragment was created without arguments; every caller must pass a Bundle,
        // even one without "from".
        source = arguments!!.getString("from")
        var countDownListener: CountdownHideListener? = null

        if (!TextUtils.isEmpty(source) && "RECENTLY_VIEWED".equals(source)) {
            // tracker
            if (AppSession.isTrackerEnabled()) {
                // If building or filling the event throws, event is left null and that null is
                // still handed to encode and send.
                var event: JSONObject?
                try {
                    event = Tracker.createEvent("Recently-Viewed Viewed")
                    event.put("properties", Tracker.toJson(EventProperties()))
                    event.put("customer_properties", Tracker.toJson(CustomerProps()))
                } catch (e: Exception) {
                    event = null
                }
                Tracker.send(Tracker.encode(event))
            }
        }
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        // The header (sort, search and filter buttons) is wired only for catalogue sources, and
        // also when source is null is excluded elsewhere; SEARCH, FAVORITES and RECENTLY_VIEWED
        // skip it, so sortText and quickSortView stay null for them.
        if (source == null || (source != "SEARCH" && source != "FAVORITES" && source != "RECENTLY_VIEWED")) {
            recyclerView!!.requestLayout()
            rootLayout = rootView!!.findViewById(R.id.rootLy)
            sortText = rootView!!.findViewById(R.id.sortTv)
            val searchText = rootView!!.findViewById<BelritoTextView>(R.id.searchTv)
            sortText!!.setTypeface(
                appContext(), AppUtils.getFontTypeface(
                    appContext(),
                    FontType.MEDIUM.toString()
                )
            )
            searchText.setTypeface(
                appContext(), AppUtils.getFontTypeface(
                    appContext(),
                    FontType.MEDIUM.toString()
                )
            )
            searchText.setOnClickListener(SearchTextClickListener(this))
            // Header starts hidden; only the countdown or quick-sort view is added to it below.
            rootLayout!!.visibility = View.GONE

            filterView =
                rootView!!.findViewById(R.id.filterTv)
            filterView!!.setTypeface(
                appContext(), AppUtils.getFontTypeface(
                    appContext(),
                    FontType.MEDIUM.toString()
                )
            )
            applyFilterStyle(filterView)
            filterView!!.setOnClickListener(DetailClickListener(this))

            // ALL_PRODUCT asks buildSortList for its variant with the first flag set; every other
            // catalogue source uses the plain list.
            val sortList: ArrayList<SearchParams> = if (source == "ALL_PRODUCT") {
                buildSortList(true, false)
            } else {
                buildSortList(false, false)
            }

            quickSortView = ShopneyQuickSortView(appContext())
            // Indices 0, 3 and 1 are shown in that order, so the sort list must hold at least four
            // entries or this throws. The first option starts selected with the orange rounded
            // background to match sortKey defaulting to entry 0.
            quickSortView!!.sortList = sortList
            quickSortView!!.firstOptionText.text = sortList[0].title
            quickSortView!!.secondOptionText.text = sortList[3].title
            quickSortView!!.thirdOptionText.text = sortList[1].title
            quickSortView!!.selectedOption = quickSortView!!.firstOption
            quickSortView!!.selectedOption!!.background =
                ContextCompat.getDrawable(
                    quickSortView!!.context,
                    BaseR.drawable.rounded_quick_sort_bg2_orange
                )
            // A category has either a countdown banner or the quick-sort bar in its header, never
            // both; the scroll listener and onResume repeat the hasCountdown check to keep the bar
            // hidden for countdown categories.
            if (AppUtils.hasCountdown(categoryId)) {
                val appInflater = appContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val countDownView: View =
                    appInflater.inflate(BaseR.layout.countdown_category_layout, null)
                val countDownTimer =
                    countDownView.findViewById<ShopneyCountdownTimer>(BaseR.id.countdownTimer)
                countDownTimer.setType(2)

                // The timer is only configured and started when the settings carry an end date;
                // without one the banner is still added but the timer is not started.
                if (AppUtils.getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId)!!.endDate != null) {
                    if (AppUtils.getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId)!!.hideWhenFinished != null &&
                        AppUtils.getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId)!!.hideWhenFinished
                    ) {
                        // With hideWhenFinished on, the divider is removed and a
                        // CountdownHideListener gets the whole banner view; otherwise
                        // countDownListener stays null and the timer gets a null listener.
                        countDownTimer.setHideWhenFinished(
                            AppUtils.getCountdownSettings(
                                BelritoApplication.instance.countdownSettings,
                                categoryId
                            )!!.hideWhenFinished
                        )
                        countDownView.findViewById<View>(BaseR.id.countdownTimer_divider)
                            .setVisibility(View.GONE)
                        countDownListener =
                            CountdownHideListener(countDownView)
                    }
                    countDownTimer.setTextColor(AppUtils.getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId)!!.textColor)
                    countDownTimer.setCountdownTimerListener(countDownListener)
                    countDownTimer.start(AppUtils.getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId)!!.endDate)
                }

                // Timer is sized to two thirds of the screen width, e.g. 1080 px screen gives 2 *
                // 1080 / 3 = 720 px; multiplying before dividing keeps integer rounding to one
                // step.
                val width = 2 * AppUtils.getScreenWidth(appContext()) / 3
                val layoutParam = countDownTimer.layoutParams
                layoutParam.width = width
                countDownTimer.layoutParams = layoutParam

                rootLayout!!.addView(countDownView)
            } else {
                // Quick sort is offered only when no filter is active and the stored config
                // enables it; the Realm instance is closed right after reading the config.
                val realm = Realm.getDefaultInstance()
                if (!isFilterActive() && RealmQueries.getConfig(realm).isQuickSortEnabled()) {
                    rootLayout!!.addView(quickSortView)
                    quickSortListener = QuickSortHandler(this)
                    quickSortView!!.setQuickSortListener(quickSortListener!!)
                }
                realm.close()
            }
        }

        menuName = arguments!!.getString("menuName")

        progressBar = rootView!!.findViewById(R.id.progressBar)
        sortByList = rootView!!.findViewById(R.id.sortByListLy)
        // Uses context rather than appContext(), unlike the other typeface calls in this method.
        val sortListTitleTv: BelritoTextView = rootView!!.findViewById(R.id.sortListTitleTv)
        sortListTitleTv.setTypeface(
            context, AppUtils.getFontTypeface(
                context,
                FontType.MEDIUM.toString()
            )
        )
        searchAndSortView =
            rootView!!.findViewById(R.id.search_and_sort_alpha_view)

        items = ArrayList()
        // Zero spacing: dpToPx of 0 is 0, so the decoration only fixes two columns with edge
        // handling and adds no gap.
        val cellSeparatorSpacing: Int = AppUtils.dpToPx(appContext(), 0)
        val numberOfColumns = 2
        gridLayoutManager = GridLayoutManager(appContext(), numberOfColumns)
        recyclerView!!.layoutManager = gridLayoutManager
        recyclerView!!.addItemDecoration(
            GridSpacingItemDecoration(
                numberOfColumns,
                cellSeparatorSpacing,
                true
            )
        )

        // Adapter is built over the empty items list; loaders later swap lists in via the adapter
        // or replace the adapter.
        adapter = Theme1ItemListAdapter(appContext(), items, source)
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // On downward scrolls (dy > 0) the bar is shown only if the first visible row moved
            // back above the stored position, otherwise hidden; e.g. stored 4 and now 6 hides it
            // and stores 6. Any upward or zero scroll shows it again when quick sort is enabled.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    val firstVisibleViewItemPosition: Int =
                        when (gridLayoutManager!!.orientation) {
                            GridLayoutManager.HORIZONTAL -> {
                                gridLayoutManager!!.findFirstVisibleItemPosition()
                            }
                            GridLayoutManager.VERTICAL -> {
                                (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                            }
                            else -> {
                                0
                            }
                        }
                    if (firstVisibleViewItemPosition < scrollPosition) {
                        if (source == null || source != "FAVORITES" && source != "RECENTLY_VIEWED" && source != "SEARCH") {
                            if (!AppUtils.hasCountdown(categoryId) && quickSortView != null) {
                                quickSortView!!.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        if (source == null || source != "FAVORITES" && source != "RECENTLY_VIEWED" && source != "SEARCH") {
                            if (!AppUtils.hasCountdown(categoryId)) {
                                quickSortView!!.visibility = View.GONE
                            }
                        }
                    }
                    scrollPosition = firstVisibleViewItemPosition
                } else {
                    // Opens a Realm instance on every upward scroll event just to read the
                    // quick-sort setting, and closes it before returning.
                    if (source == null || source != "FAVORITES" && source != "RECENTLY_VIEWED" && source != "SEARCH") {
                        val realm = Realm.getDefaultInstance()
                        if (!AppUtils.hasCountdown(categoryId) && quickSortView != null && RealmQueries.getConfig(
                                realm
                            ).isQuickSortEnabled()
                        ) {
                            quickSortView!!.visibility = View.VISIBLE
                        }
                        realm.close()
                    }
                }
            }
        })

        // Must run after progressBar, sortByList and sortText are set, since the sort callbacks
        // and click listeners use them.
        setupSortList()

        noProductLayout = rootView!!.findViewById(R.id.noProductLayout)
        noProductParent = rootView!!.findViewById(R.id.no_product_parent_ly)
        noProductImage = rootView!!.findViewById(R.id.noProductIv)
        noProductTitle = rootView!!.findViewById(R.id.noProductTv)
        noProductInfo = rootView!!.findViewById(R.id.noProductInfoTv)
        noProductButton = rootView!!.findViewById(R.id.noProductBtn)

        noProductTitle!!.setTypeface(
            appContext(), AppUtils.getFontTypeface(
                appContext(),
                FontType.MEDIUM.toString()
            )
        )
        noProductInfo!!.setTypeface(
            appContext(), AppUtils.getFontTypeface(
                appContext(),
                FontType.DEFAULT.toString()
            )
        )
        // Button text gets the medium font with extra letter spacing of 0.125.
        SpacedFontStyler.apply(
            FontType.MEDIUM,
            appContext(),
            noProductButton,
            appContext(),
            0.125f
        )

        AppUtils.setButtonBackground(noProductButton, AppUtils.getButtonColor())
        noProductButton!!.setTextColor(AppUtils.getButtonTextColor())
        noProductButton!!.setOnClickListener(app.ui.listeners.FilterActionClickListener(this))

        // Default empty-state image; the branches below replace it for favorites, recently viewed
        // and search.
        ImageRequestFactory.with(appContext())
            .load(R.drawable.no_product_place_holder).into(noProductImage!!)
        // Empty-state title, message, image and button are chosen per source; SEARCH, ALL_PRODUCT,
        // CATEGORY and ALL_COLLECTION hide the button, while favorites and recently viewed keep it
        // as a start-browsing action.
        if (source == "FAVORITES") {
            ImageRequestFactory.with(appContext())
                .load(R.drawable.no_favourite_place_holder).into(noProductImage!!)
            noProductTitle!!.text =
                getString(R.string.empty_page_title_favorites).uppercase(Locale.getDefault())
            noProductInfo!!.text = getString(R.string.empty_page_message_favorites)
            noProductButton!!.text =
                getString(R.string.empty_page_buton_title_start_browsing).uppercase(Locale.getDefault())
        } else if (source == "RECENTLY_VIEWED") {
            noProductTitle!!.text =
                getString(R.string.empty_page_title_recently_viewed).uppercase(Locale.getDefault())
            noProductInfo!!.text = getString(R.string.empty_page_message_recently_viewed)
            ImageRequestFactory.with(appContext())
                .load(R.drawable.no_recently_place_holder).into(noProductImage!!)
            noProductButton!!.text =
                getString(R.string.empty_page_buton_title_start_browsing).uppercase(Locale.getDefault())
        } else if (source == "SEARCH") {
            noProductTitle!!.text =
                getString(R.string.empty_page_title_search_no_result).uppercase(Locale.getDefault())
            noProductInfo!!.text = getString(R.string.empty_page_message_search)
            noProductButton!!.visibility = View.GONE
            ImageRequestFactory.with(appContext())
                .load(R.drawable.no_search_icon).into(noProductImage!!)
        } else if (source == "ALL_PRODUCT") {
            noProductButton!!.visibility = View.GONE
        } else if (source == "CATEGORY" || source == "ALL_COLLECTION") {
            // The "%1$s" placeholder is filled by hand with the upper-cased name, e.g. menu
            // "shoes" gives a message naming "SHOES"; without a menu name the stored category
            // title is used, and if neither exists the default message stays.
            if (menuName != null) {
                noProductInfo!!.text =
                    getString(R.string.empty_page_message_no_items_in).replace(
                        "%1\$s",
                        menuName!!.uppercase(Locale.getDefault())
                    )
            } else {
                val realm = Realm.getDefaultInstance()
                if (!TextUtils.isEmpty(categoryId) && RealmQueries.findCategory(
                        realm,
                        categoryId
                    ) != null && !TextUtils.isEmpty(
                        RealmQueries.findCategory(
                            realm,
                            categoryId
                        )!!.title
                    )
                ) {
                    noProductInfo!!.text =
                        getString(R.string.empty_page_message_no_items_in).replace(
                            "%1\$s",
                            RealmQueries.findCategory(realm, categoryId)!!.title!!.uppercase(
                                Locale.getDefault()
                            )
                        )
                }
                realm.close()
            }
            noProductButton!!.visibility = View.GONE
        }

        // First load runs here, after adapter, progress bar and empty-state views exist, since the
        // loaders touch all of them.
        loadProducts()

        // Analytics; search screens are not reported here
        when (source) {
            // Null and SEARCH sources track no screen here; recently viewed tracks both a screen
            // and an event, favorites a screen, all others the product list screen.
            null, "SEARCH" -> {
            }
            "RECENTLY_VIEWED" -> {
                val recentlyVisited = AnalyticsManager.ScreenName.RECENTLY_LIST
                AnalyticsManager.getInstance().trackScreen(
                    activity,
                    recentlyVisited.toString()
                )
                AnalyticsManager.getInstance().trackEvent(recentlyVisited.toString(), null)
            }
            "FAVORITES" -> {
                AnalyticsManager.getInstance().trackScreen(
                    activity,
                    AnalyticsManager.ScreenName.FAVORITES_LIST.toString()
                )
            }
            else -> {
                AnalyticsManager.getInstance().trackScreen(
                    activity,
                    AnalyticsManager.ScreenName.PRODUCT_LIST.toString()
                )
            }
        }

        // Category analytics run for any non-null source except favorites and recently viewed,
        // SEARCH included, and only with a non-empty categoryId.
        if (source != null && source != "FAVORITES" && source != "RECENTLY_VIEWED") {
            if (!TextUtils.isEmpty(categoryId)) {
                val collectionId = categoryId
                val menuName: String? = this.menuName
                val realm = Realm.getDefaultInstance()
                val collection = RealmQueries.findCategory(
                    realm,
                    collectionId
                )
                // Unknown collection ids fall back to the menu name with the raw id; known ones
                // use the stored title and the formatted remote id. With neither a stored
                // collection nor a menu name, the Realm is closed and the method returns before
                // the AppsFlyer event.
                if (collection == null && !TextUtils.isEmpty(menuName)) {
                    AnalyticsManager.getInstance().setCategoryName(menuName)
                    AnalyticsManager.getInstance().setCategoryId(collectionId)
                    //tracker
                    Tracker.trackCategory(collectionId, menuName)
                } else if (collection != null) {
                    AnalyticsManager.getInstance().setCategoryName(collection.title)
                    //tracker
                    Tracker.trackCategory(
                        AppUtils.formatId(collection.remoteId),
                        collection.title
                    )
                    AnalyticsManager.getInstance()
                        .setCategoryId(AppUtils.formatId(collection.remoteId))
                } else {
                    realm.close()
                    return rootView
                }

                // The af_list_view event prefers the stored collection title for af_content, falls
                // back to the menu name, and always carries the id when it is non-empty.
                if (AppSession.isAppsFlyerEnabled()) {
                    val eventValue =
                        HashMap<String, Any?>()
                    if (!TextUtils.isEmpty(collectionId) && RealmQueries.findCategory(
                            realm, collectionId
                        ) != null
                    ) {
                        eventValue["af_content"] =
                            RealmQueries.findCategory(realm, collectionId)!!
                                .title
                    } else if (!TextUtils.isEmpty(menuName)) {
                        eventValue["af_content"] = menuName
                    }
                    if (!TextUtils.isEmpty(collectionId)) {
                        eventValue["af_content_id"] = collectionId
                    }
                    AppsFlyerLib.getInstance()
                        .logEvent(
                            BelritoApplication.instance.applicationContext,
                            "af_list_view", eventValue
                        )
                }
                realm.close()
            }
        } else if (Objects.equals(source, "FAVORITES")) {
            // Analytics
            AnalyticsManager.getInstance()
                .trackEvent(
                    AnalyticsManager.ScreenName.FAVORITES_LIST.toString(),
                    null
                )
        }

        return rootView
    }

    /**
     * Drops view, adapter and state references after detaching the adapter from the RecyclerView;
     * sortKey and menuId are cleared too, so a new instance starts without a sort choice.
     */
    override fun onDestroy() {
        if (adapter != null) {
            this.adapter = null
        }
        if (recyclerView != null) {
            recyclerView!!.adapter = null
            this.recyclerView = null
        }
        skeletonScreen = null
        progressBar = null
        rootView = null
        noProductLayout = null
        noProductInfo = null
        noProductImage = null
        noProductTitle = null
        menuId = null
        noProductButton = null
        gridLayoutManager = null

        rootLayout = null
        searchAndSortView = null

        sortKey = null
        sortText = null

        quickSortListener = null
        quickSortView = null
        super.onDestroy()
    }

    /**
     * Builds the sliding sort list for catalogue sources; null sources also pass the guard. Runs
     * from onCreateView and again on SortListRefreshEvent.
     */
    fun setupSortList() {
        if (source != null && (source == "SEARCH" || source == "RECENTLY_VIEWED" || source == "FAVORITES")) { return }

        sortByList = rootView!!.findViewById(R.id.sortByListLy)
        searchAndSortView =
            rootView!!.findViewById(R.id.search_and_sort_alpha_view)
        if (!sortKeyLoaded) {
            // Reads the caller's initial sort choice each time this runs while sortKeyLoaded is
            // false, overwriting any key chosen since.
            sortKey = arguments!!.getSerializable("sortKey") as SearchParams?
        }

        val sortList: ArrayList<SearchParams> = if (source == "ALL_PRODUCT") {
            buildSortList(true, false)
        } else {
            buildSortList(false, false)
        }

        // With no sort passed in, the first entry of the built list becomes the default, matching
        // the quick-sort bar's first option.
        if (sortKey == null) {
            sortKey = sortList[0]
        }

        // On selection the quick-sort bar is synced first (without reapplying), the key is stored,
        // then the list reloads: filtered lists reload sorted with mode 0 in search mode and 1
        // otherwise, unfiltered ones restart through resetList. The sheet is hidden in both cases.
        sortAdapter = CommonSortListAdapter(
            appContext(), source, sortKey, sortList
        ) { searchParams ->
            if (quickSortListener != null) {
                quickSortListener!!.selectSortKey(searchParams)
                quickSortListener!!.onSortApplied(false)
            }
            sortKey = searchParams
            if (isFilterActive()) {
                sortMode = if (AppSession.isSearchMode()) {
                    0
                } else {
                    1
                }
                reloadSorted(progressBar, true, sortKey, quickSortListener)
            } else {
                resetList()
            }
            hideSortViews()
        }

        val sortRv: RecyclerView = rootView!!.findViewById(R.id.sortRv)
        sortRv.layoutManager = LinearLayoutManager(appContext())
        sortRv.adapter = sortAdapter

        // Tapping the sort list container (outside a row) closes it.
        sortByList!!.setOnClickListener { hideSortViews() }
        // Assumes sortText was wired in onCreateView, which only happens for the same sources that
        // pass the guard above.
        sortText!!.setOnClickListener(SortTextClickListener(this))
    }

    /**
     * Delegates to the hosting activity, which must implement ResultCallback, passing the current
     * mode, text and sort key with this fragment's callback.
     */
    fun searchProducts() {
        progressBar!!.visibility = View.VISIBLE
        (activity as ResultCallback?)!!
            .search(sortMode, searchText, sortKey, createCallback())
    }

    /**
     * Dispatches on source: catalogue sources and SEARCH show skeleton rows and start an
     * asynchronous load, RECENTLY_VIEWED fills the adapter at once, and FAVORITES or null load
     * nothing here.
     */
    fun loadProducts() {
        if (source != null) {
            items = ArrayList()
            when {
                source == "ALL_PRODUCT" || source == "CATEGORY" || source == "SHOWCASE" || source == "ALL_COLLECTION" -> {
                    // menuId and menuName are re-read from the arguments on every load.
                    menuId = arguments!!.getString("menuId")
                    menuName = arguments!!.getString("menuName")
                    recyclerView?.let {
                        skeletonScreen = RecyclerViewSkeletonScreen.Builder(it)
                            .adapter(adapter)
                            .load(R.layout.item_skeleton_news)
                            .show()
                    }
                    // A non-empty categoryId loads that category's products; otherwise the generic
                    // product fetch is sorted by sortKey.
                    if (!TextUtils.isEmpty(categoryId)) {
                        fetchByMenuId()
                    } else {
                        fetchBySort()
                    }
                }
                source == "SEARCH" -> {
                    recyclerView?.let {
                        skeletonScreen = RecyclerViewSkeletonScreen.Builder(it)
                            .adapter(adapter)
                            .load(R.layout.item_skeleton_news)
                            .show()
                    }
                    searchProducts()
                }
                source == "RECENTLY_VIEWED" -> {
                    // Adapter's list is replaced directly, and the empty state shows when the list
                    // is empty, e.g. zero products makes the empty layout visible.
                    items = BelritoApplication.instance.getRecentlyViewedProducts()
                    (adapter as Theme1ItemListAdapter).items = items
                    adapter!!.notifyDataSetChanged()
                    if (items.size < 1) {
                        noProductLayout!!.visibility = View.VISIBLE
                    } else {
                        noProductLayout!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Fades the dimming view and slides the sort list down together; each view is set GONE only
     * when its animation ends, so both stay visible for animationDuration (750 ms by default).
     */
    fun hideSortViews() {
        YoYo.with(Techniques.FadeOut).duration(animationDuration.toLong())
            .withListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    searchAndSortView!!.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            .playOn(searchAndSortView)

        YoYo.with(Techniques.SlideOutDown).duration(animationDuration.toLong())
            .withListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    sortByList!!.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            .playOn(sortByList)
    }

    /**
     * Generic product fetch using the current search text and sort key; appContext() must be an
     * Activity here or the cast throws.
     */
    fun fetchBySort() {
        progressBar!!.visibility = View.VISIBLE
        ProductHelper.fetchProducts(
            appContext() as Activity,
            searchText,
            sortKey,
            createCallback(),
            null
        )
    }

    /**
     * Single point where loaders get their result handler, so a subclass can change how results
     * reach the list by overriding it.
     */
    open fun createCallback(): ProductListCallback {
        return ProductListLoadCallback(this)
    }

    /**
     * Restarts the list with no search text and sort mode 0 by building a fresh adapter over items
     * and calling loadProducts.
     */
    fun resetList() {
        adapter = Theme1ItemListAdapter(appContext(), items, source)
        searchText = null
        sortMode = 0
        loadProducts()
    }

    /**
     * Category fetch passes searchText, categoryId, the callback, sortKey and tags to
     * ProductHelper in that order.
     */
    fun fetchByMenuId() {
        progressBar!!.visibility = View.VISIBLE
        ProductHelper.fetchCategoryProducts(
            appContext() as Activity,
            searchText, categoryId,
            createCallback(),
            sortKey, null,
            tags
        )
    }

    /**
     * Re-reads favorites on every resume, so changes made on other screens appear when returning,
     * then recomputes the empty state and quick-sort visibility. One Realm instance serves the
     * whole method and is closed at its end.
     */
    override fun onResume() {
        super.onResume()
        val realm = Realm.getDefaultInstance()

        if (source != null && source == "FAVORITES") {
            items = ArrayList()
            // Copies, as the list keeps them after this Realm is closed
            items.addAll(realm.copyFromRealm(RealmQueries.findFavorites(realm)))
            // A new adapter is set on the RecyclerView; an empty favorites list shows the empty
            // layout.
            this.adapter = Theme1ItemListAdapter(
                appContext(),
                items, source
            )
            recyclerView!!.adapter = adapter
            if (items.size > 0) {
                noProductLayout!!.visibility = View.GONE
            } else {
                noProductLayout!!.visibility = View.VISIBLE
            }
        }

        if (!AppUtils.hasCountdown(categoryId) && quickSortView != null && RealmQueries.getConfig(
                realm
            ).isQuickSortEnabled()
        ) {
            quickSortView!!.visibility = View.VISIBLE
        }

        // In filter or search mode the empty state depends on the fragment's products first, then
        // on the adapter's items in search mode; it is only forced visible while a filter is
        // active.
        if (AppSession.isFilterModeEnabled() || AppSession.isSearchMode()) {
            val products = this.products
            if (products != null && products.size > 0) {
                noProductLayout!!.visibility = View.GONE
            } else {
                if (isFilterActive()) {
                    noProductLayout!!.visibility = View.VISIBLE
                }
                if (AppSession.isSearchMode()) {
                    if (adapter != null && (adapter as Theme1ItemListAdapter).items != null && (adapter as Theme1ItemListAdapter).items.size > 0) {
                        noProductLayout!!.visibility = View.GONE
                    } else {
                        if (isFilterActive()) {
                            noProductLayout!!.visibility = View.VISIBLE
                        }
                    }
                }
                // When nothing matched, the empty-state texts switch to the no-result title and
                // filter message, and the parent gets a 50 dp top margin.
                noProductTitle!!.text =
                    getString(R.string.empty_page_title_search_no_result).uppercase(Locale.getDefault())
                noProductInfo!!.text = getString(R.string.empty_page_message_filter)
                val layoutParams: CoordinatorLayout.LayoutParams =
                    CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                layoutParams.setMargins(0, AppUtils.dpToPx(appContext(), 50), 0, 0)
                noProductParent!!.layoutParams = layoutParams
                noProductLayout!!.setOnClickListener(null)
            }
        }

        // Order matters: outside filter mode a category with an active filter hides the bar, and
        // only otherwise is it shown when there is no countdown and quick sort is enabled.
        if (!AppSession.isFilterModeEnabled() && this.categoryId != null && isFilterActive() && quickSortView != null) {
            quickSortView!!.visibility = View.GONE
        } else if (!AppUtils.hasCountdown(categoryId) && quickSortView != null && RealmQueries.getConfig(
                realm
            ).isQuickSortEnabled()
        ) {
            quickSortView!!.visibility = View.VISIBLE
        }
        realm.close()
    }

    override fun onStart() {
        // Unregistering first avoids the error EventBus raises when the same subscriber registers
        // twice, e.g. if onStart runs again without a matching onStop.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: SortMenuEvent) {
        val sortJson = event.data
        val from = event.from
        var sortList: ArrayList<SearchParams>? = null
        if (sortAdapter == null) {
            // Any other "from" value leaves sortList null when it is handed to the adapter.
            when (from) {
                "CATEGORY" -> {
                    sortList = buildSortList(false, false)
                    sortKey = sortList[0]
                }
                "SEARCH" -> {
                    sortList = buildSortList(false, true)
                    sortKey = sortList[0]
                }
                "FILTER" -> {
                    sortList = ProductJsonParser.parseSortList(sortJson)
                }
            }

            val sortRv = rootView!!.findViewById<RecyclerView>(R.id.sortRv)
            sortRv.layoutManager = LinearLayoutManager(
                appContext()
            )
            sortAdapter = CommonSortListAdapter(
                appContext(), from, sortKey, sortList
            ) { searchParams -> sortKey = searchParams }
            sortRv.adapter = sortAdapter

            sortByList!!.setOnClickListener { hideSortViews() }
        }

        // Visible list is hidden, otherwise it is shown, so each event flips its state.
        if (sortByList!!.visibility == View.VISIBLE) {
            hideSortViews()
        } else {
            showSortViews()
        }
    }

    /**
     * Makes both views visible before animating so the fade and slide start from their hidden
     * state.
     */
    fun showSortViews() {
        searchAndSortView!!.visibility = View.VISIBLE
        YoYo.with(Techniques.FadeIn).duration(animationDuration.toLong())
            .playOn(searchAndSortView)
        sortByList!!.visibility = View.VISIBLE
        YoYo.with(Techniques.SlideInUp).duration(animationDuration.toLong())
            .playOn(sortByList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(inAppNotificationProductClickEvent: InAppNotificationProductClickEvent) {
        // The event names the product to open.
        val productId = inAppNotificationProductClickEvent.productId
        val intent = Intent(
            appContext(),
            AppUtils.getActivityClass("productDetail", true)
        )
        intent.putExtra("productId", productId)
        intent.putExtra("position", 0)
        appContext().startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: SortListRefreshEvent) {
        setupSortList()
        resetList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: SearchSuggestionEvent) {
        if (!TextUtils.isEmpty(event.suggestion)) {
            val message = getString(R.string.search_no_result_text_suggestion).replace(
                "%1\$s",
                "" + event.suggestion + ""
            )
            noProductInfo!!.text = Html.fromHtml(message)

            noProductButton!!.setOnClickListener(NoProductButtonClickListener(event))
            noProductButton!!.isAllCaps = false
            // Upper-casing the template also turns "%1$s" into "%1$S", which is why the capital
            // form is replaced; the suggestion is inserted afterwards, so it keeps its own case,
            // and isAllCaps is off so the view does not capitalize it again.
            noProductButton!!.text = getString(R.string.search_filter_search_button)
                .uppercase(Locale.getDefault()).replace("%1\$S", event.suggestion)

            noProductButton!!.visibility = View.VISIBLE
        } else {
            noProductButton!!.visibility = View.GONE
            noProductInfo!!.setOnClickListener(null)
            noProductInfo!!.text = getString(R.string.empty_page_message_search)
        }
    }

    companion object {
        @JvmField
        val ZERO_INDEX = 0
    }
}
