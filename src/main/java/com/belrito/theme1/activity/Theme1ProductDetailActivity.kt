/*
 * Builds the product detail screen for one theme. onCreate reads the product from Realm using the
 * "productId" extra and closes the screen if it is not found. It then binds prices, the variant
 * selector, size chart, tabs, reviews, customization, recommended and recently viewed rows.
 * Several sections fill in later through callbacks that receive this activity, such as rich-text
 * conversion, page fetches, reviews, recommendations and the size chart request. Variant state is
 * held by one CommonVariant, and the EventBus subscribers check its identity before acting.
 * Lifecycle methods pause and resume the WebView and pager players, and onResume reports the
 * product view to each active analytics integration.
 */
package com.belrito.theme1.activity

import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.res.R.anim as BaseAnims
import app.res.R.drawable as BaseDrawables
import app.res.R.id as BaseIds
import app.res.R.layout as BaseLayouts
import app.res.R.string as BaseStrings
import baseui.SizeChartClickListener

import org.greenrobot.eventbus.EventBus

import cartevents.QuickAddEvent

import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fatboyindustrial.gsonjodatime.DateTimeConverter
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.w_2
import com.google.gson.GsonBuilder
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.adapter.ProductDetailImagePagerAdapter
import com.belrito.base.adapter.RecommendedProductsAdapter
import com.belrito.base.model.FontType
import com.belrito.base.util.ActivityFunction
import com.belrito.base.util.AnalyticsHelper
import com.belrito.base.util.AppUtils
import com.belrito.base.util.TrackingManager
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyChatButton
import com.belrito.base.view.ShopneyFavoriteView
import com.viewpagerindicator.CirclePageIndicator

import detail.CustomizeClickListener
import app.productdetail.listener.ProductQuantityDecrementListener
import app.ui.listeners.DetailClickListener
import detail.IncreaseClickListener
import detail.ShareClickListener
import app.productdetail.listener.ProductDetailLayoutListener

import app.events.CartUpdatedEvent
import events.HideIndicatorEvent
import events.MediaSelectEvent
import events.VariantDeselectEvent
import events.VariantSelectEvent
import events.VideoFullscreenEvent

import o9.QueryGraphCall

import q9.ID

import com.fatboyindustrial.gsonjodatime.Converters

import helper.AnimationEndListener
import app.callback.RealmQueries
import app.callback.ProductInfoCallback

import imageanim.ImageAnimations

import imageloader.ImageRequestFactory

import io.realm.Realm
import io.swagger.client.ApiClient
import io.swagger.client.api.ConfigEndpointsApi
import io.swagger.client.api.IntegrationEndpointsApi
import io.swagger.client.model.ThemeConfigDTO

import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kiwi.KiwiSizeChartCallback

import tracking.CustomerProps
import tracking.Tracker
import klaviyo.ProductViewedProperties

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import app.ui.listeners.FilterActionClickListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import app.dispatch3.ActionRunnable

import app.handlers.ResultCallbackImpl
import productdetail.TabPageCallback

import realmmodel.DetailExtra
import realmmodel.Integration
import app.model.Product
import app.model.CartProductItem
import realmmodel.SizeChartListToken
import realmmodel.VariantSummary

import kotlin.jvm.internal.Ref

import service.GraphResponseCallback
import app.shopify.ProductRecommendationsQuery
import service.PageService
import app.shopify.RecommendationsHandler
import app.shopify.ProductReviewSummaryCallback
import app.shopify.CompletionCallback
import app.shopify.RichTextCallback
import app.model.AppSession
import app.shopify.StringQueryDefinition

import sizechartmodel.SizeChart

import tabs.PageTabsCallback

import app.res.R.color as ThemeColors
import app.res.R.id as ThemeIds
import app.res.R.layout as ThemeLayouts
import app.res.R.string as ThemeStrings

import trackerclient.TrackerClient
import trackerfactory.TrackerFactory

import app.background.VariantInfoRowTask

import volleyhandlers.KiwiResponseListener

/**
 * Activity for the theme's product detail page. Views are looked up in onCreate and kept in public
 * fields so that listener and callback classes given `this` can reach them. From the early return
 * in onCreate onward, `product` is non-null, and all later steps rely on that.
 */
@ActivityFunction
class Theme1ProductDetailActivity : BaseProductDetailActivity() {
    @JvmField var priceTv: BelritoTextView? = null
    @JvmField var salePriceTv: BelritoTextView? = null
    @JvmField var unitPriceTv: BelritoTextView? = null
    @JvmField var productNameTv: BelritoTextView? = null
    @JvmField var quantityTv: BelritoTextView? = null
    @JvmField var addToCartTv: BelritoTextView? = null
    @JvmField var amountTv: BelritoTextView? = null
    @JvmField var vendorTv: BelritoTextView? = null
    @JvmField var plusIv: ImageView? = null
    @JvmField var minusIv: ImageView? = null
    @JvmField var chatButton: FrameLayout? = null
    @JvmField var animationImage: ImageView? = null
    @JvmField var imagePager: ViewPager? = null
    @JvmField var pageIndicator: CirclePageIndicator? = null
    /**
     * Raw "productId" intent extra, or null when the extra is missing. It is used for the Realm
     * lookup, the rich-text conversion and the reviews request.
     */
    @JvmField var productId: String? = null
    @JvmField var webView: WebView? = null
    /**
     * Product loaded from Realm in onCreate. If it is null, the activity finishes before any
     * product-dependent view is bound.
     */
    @JvmField var product: Product? = null
    /**
     * Request code compared in onActivityResult to recognise a return from the image gallery with
     * the last viewed position.
     */
    @JvmField var imagePagerRequestCode = 1
    @JvmField var productInfoTabs: LinearLayout? = null
    @JvmField var variantLayout: FrameLayout? = null
    @JvmField var variantBg: ViewGroup? = null
    /**
     * Variant last reported by this screen's CommonVariant through VariantSelectEvent. It is reset
     * to null by VariantDeselectEvent.
     */
    @JvmField var selectedVariant: CartProductItem? = null
    @JvmField var detailScroll: NestedScrollView? = null
    @JvmField var addToCartAnimation: LottieAnimationView? = null
    @JvmField var summaryLayout: ViewGroup? = null
    @JvmField var addToCartRoot: ViewGroup? = null
    @JvmField var favoriteView: ShopneyFavoriteView? = null
    /**
     * Holds the rich-text HTML only after a successful conversion callback. Until then it stays
     * null, and getDescriptionHtml falls back to the plain description.
     */
    @JvmField var detailExtra: DetailExtra? = null
    @JvmField var customizeTv: BelritoTextView? = null
    @JvmField var customizeIv: ImageView? = null
    @JvmField var customizeLayout: LinearLayout? = null
    @JvmField var recommendedRecycler: RecyclerView? = null
    @JvmField var recommendedLayoutManager: LinearLayoutManager? = null
    @JvmField var recommendedAdapter: RecommendedProductsAdapter? = null
    /**
     * Backing list passed to recommendedAdapter in onCreate. It starts empty.
     */
    @JvmField var recommendedProducts: ArrayList<Product> =
        ArrayList<Product>()
    @JvmField var recommendedTitle: BelritoTextView? = null
    @JvmField var noRecommendedView: View? = null
    /**
     * Read once, when the activity instance is constructed, from the theme config in the default
     * Realm. When true, onCreate hides the quantity row and its divider.
     */
    @JvmField var hideQuantity: Boolean =
        RealmQueries.getThemeConfig(
            Realm.getDefaultInstance()).isQuantityHidden()
    /**
     * Variant facts gathered in onCreate. Only hasExtraInfo is set here, and it is copied into
     * commonVariant.
     */
    @JvmField var variantSummary: VariantSummary? = null
    @JvmField var stockTv: BelritoTextView? = null
    @JvmField var instalmentLayout: LinearLayout? = null
    @JvmField var instalmentTitle: BelritoTextView? = null
    @JvmField var instalmentImage: ImageView? = null
    /**
     * Pager adapter whose players are paused in onPause and onStop and handled again in onDestroy.
     * Its media list is searched by the MediaSelectEvent handler. Each use first checks it for
     * null.
     */
    @JvmField var imagePagerAdapter: ProductDetailImagePagerAdapter? = null
    /**
     * Launcher for the full-screen video screen. It is registered near the end of onCreate and
     * used by the VideoFullscreenEvent handler.
     */
    @JvmField var videoLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Variant selector helper built in onCreate. It is given the price, stock and add-to-cart
     * views so it can update them when the selection changes. Variant events are accepted only
     * when their selector is this exact instance.
     */
    @JvmField var commonVariant: CommonVariant? = null
    /**
     * Quantity text and icon, taken from whichever of the two stock layouts onCreate chooses. Both
     * layouts contain views with the same ids.
     */
    @JvmField var variantQuantityTv: BelritoTextView? = null
    @JvmField var variantQuantityIv: ImageView? = null

    /**
     * Shows a size chart that does not come from the remote sizing request. The image is loaded,
     * the title is set and underlined, and the group is made visible and clickable. onCreate calls
     * it when a matching chart is found, and KiwiSizeChartCallback receives the same group and
     * chart.
     */
    fun showSizeChart(group: ViewGroup, sizeChart: SizeChart) {
        val sizeChartTv = findViewById<BelritoTextView>(ThemeIds.sizeChartTv)
        val sizeChartIv = findViewById<ImageView>(ThemeIds.sizeChartIv)

        // A chart with no image hides the image view. Only the text link is left.
        if(!TextUtils.isEmpty(sizeChart.getImage())) {
            ImageRequestFactory.with(this).load(sizeChart.getImage()).into(sizeChartIv)
        } else {
            sizeChartIv.visibility = View.GONE
        }
        sizeChartTv.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        // OR-ing the underline flag keeps any paint flags already set, such as anti-aliasing.
        sizeChartTv.paintFlags = sizeChartTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        group.visibility = View.VISIBLE

        // An empty chart title leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            sizeChartTv.text = sizeChart.getTitle()
        }

        // The click listener receives the chart, so tapping the row opens this specific chart.
        group.setOnClickListener(SizeChartClickListener(this, sizeChart))
    }

    /**
     * Prefers the HTML produced by the rich-text conversion in onCreate and otherwise returns the
     * product's own description. Whatever calls this before the conversion callback arrives gets
     * the plain description.
     */
    override fun getDescriptionHtml(product: Product): String? =
        detailExtra?.richTextHtml ?: product.getDescription()

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The pager is moved back to the image last viewed in the gallery after a 100 ms delay,
        // so it has time to lay out first.
        if (requestCode == this.imagePagerRequestCode && resultCode == RESULT_OK) {
            // On RESULT_OK the intent is treated as non-null. A missing "lastPosition" extra gives
            // position 0.
            val lastPosition = intent!!.getIntExtra("lastPosition", 0)
            // Handler() binds to the looper of the calling thread. onActivityResult runs on the
            // main thread, so the runnable also runs there.
            val handler = Handler()
            handler.postDelayed(ActionRunnable(this, lastPosition), 100L)
        } else if (requestCode == 700 && resultCode == RESULT_OK) {
            amountTv!!.text = "1"
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The slide-in transition is set before super.onCreate. onPause sets the reverse slide
        // when leaving.
        overridePendingTransition(BaseAnims.slide_in_right, BaseAnims.slide_out_left)
        super.onCreate(bundle)
        AppUtils.prepareActivity(this)
        // The content view must be set before initCommon and all the findViewById calls that
        // follow.
        setContentView(ThemeLayouts.activity_product_detail_theme1)
        this.initCommon()
        productId = intent.getStringExtra("productId")

        val quantityRoot = findViewById<ViewGroup>(ThemeIds.quantityRoot)
        val quantityDivider = findViewById<View>(ThemeIds.quantityDivider)
        // Hiding both the quantity row and its divider keeps a stray line from showing when
        // quantity selection is turned off in the theme config.
        if (hideQuantity) {
            quantityRoot.visibility = View.GONE
            quantityDivider.visibility = View.GONE
        }

        recommendedRecycler = findViewById<RecyclerView>(ThemeIds.relatedProductsRecycler)
        recommendedTitle = findViewById(ThemeIds.recommendedProductsRecyclerTitle)
        recommendedTitle!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))

        recommendedTitle!!.text = AppUtils.formatTitle(this.resources.getString(ThemeStrings.recommended_products_title))
        // Recommended products scroll horizontally. The adapter starts from the empty
        // recommendedProducts list and is filled later by the recommendations callback.
        recommendedLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recommendedAdapter = RecommendedProductsAdapter(this, recommendedProducts)
        noRecommendedView = findViewById<View>(ThemeIds.noRecommendedView)
        recommendedRecycler!!.setLayoutManager(recommendedLayoutManager)
        recommendedRecycler!!.setAdapter(recommendedAdapter)
        vendorTv = findViewById<BelritoTextView>(ThemeIds.vendorTv)
        vendorTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        addToCartRoot = findViewById<ViewGroup>(ThemeIds.addToCartRootLy)
        addToCartAnimation = findViewById<LottieAnimationView>(ThemeIds.addToCartAnimation)
        favoriteView = findViewById<ShopneyFavoriteView>(ThemeIds.favoriteLv)
        priceTv = findViewById<BelritoTextView>(ThemeIds.price)
        instalmentLayout = findViewById(ThemeIds.instalment_layout)
        instalmentTitle = findViewById(ThemeIds.instalment_title)
        instalmentImage = findViewById(ThemeIds.instalment_image)
        // Loads the favourite animation asset into the favourite view. Its state is set later from
        // product.isFavorite().
        favoriteView!!.setAnimation("favorite.json")
        salePriceTv = findViewById<BelritoTextView>(ThemeIds.salePrice)
        unitPriceTv = findViewById<BelritoTextView>(ThemeIds.unitPrice)
        summaryLayout = findViewById<ViewGroup>(ThemeIds.summaryLy)
        productNameTv = findViewById<BelritoTextView>(ThemeIds.product_name)
        val shareIv = findViewById<ImageView>(ThemeIds.share)
        animationImage = findViewById<ImageView>(ThemeIds.animationImage)
        val backButton = findViewById<FrameLayout>(ThemeIds.backBtn)
        val menuButton = findViewById<FrameLayout>(ThemeIds.menu_button)
        imagePager = findViewById<ViewPager>(ThemeIds.image_pager)
        pageIndicator = findViewById<CirclePageIndicator>(ThemeIds.titles)
        addToCartTv = findViewById<BelritoTextView>(ThemeIds.addtoCart)
        val chatIv = findViewById<ImageView>(ThemeIds.feedback)
        ShopneyChatButton.setImageDrawableByType(this, chatIv)
        quantityTv = findViewById<BelritoTextView>(ThemeIds.quantity_tv)
        amountTv = findViewById<BelritoTextView>(ThemeIds.amount)
        amountTv!!.text = "1"
        plusIv = findViewById<ImageView>(ThemeIds.plus)
        minusIv = findViewById<ImageView>(ThemeIds.minus)
        chatButton = findViewById<FrameLayout>(ThemeIds.chat_button)
        productInfoTabs = findViewById<LinearLayout>(ThemeIds.product_info_tabs)
        variantLayout = findViewById<FrameLayout>(ThemeIds.variant_layout)
        variantBg = findViewById<ViewGroup>(ThemeIds.variant_bg)
        detailScroll = findViewById<NestedScrollView>(ThemeIds.detail_scroll)
        stockTv = findViewById<BelritoTextView>(ThemeIds.stockTv)
        // Turns 12 dp horizontal and 4 dp vertical into pixels for this display. This gives the
        // stock badge the same padding on any density.
        val horizontalPadding = AppUtils.dpToPx(getActivityContext(), 12)
        val verticalPadding = AppUtils.dpToPx(getActivityContext(), 4)
        stockTv!!.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        stockTv!!.applyFont(getActivityContext(), AppUtils.getFont(getActivityContext(), FontType.DEFAULT.toString()))
        productNameTv!!.applyFont(this, AppUtils.getFont(this, FontType.MEDIUM.toString()))
        quantityTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        salePriceTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        unitPriceTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        priceTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        addToCartTv!!.setTextColor(AppUtils.getButtonTextColor())
        addToCartTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        addToCartTv!!.setSpacing(0.125f)
        amountTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
        // The background drawable must be set before tintBackground, so that the theme colour
        // tints this drawable and not the layout default.
        addToCartTv!!.setBackgroundDrawable(this.resources.getDrawable(BaseDrawables.login_button_bg))
        AppUtils.tintBackground(addToCartTv, AppUtils.getThemeColor())
        // DetailClickListener is reused with different arguments for the favourite icon (0), the
        // chat icon (none) and the add-to-cart button (1).
        favoriteView!!.setOnClickListener(DetailClickListener(this, 0))
        shareIv.setOnClickListener(ShareClickListener(this))
        backButton.setVisibility(View.VISIBLE)
        menuButton.setVisibility(View.GONE)
        // Chat icon visibility follows the app setting. The separate chatButton frame is always
        // hidden just below.
        if (RealmQueries.getAppSettings(
                Realm.getDefaultInstance()).isChatEnabled()
        ) {
            chatIv.setVisibility(View.VISIBLE)
        } else {
            chatIv.setVisibility(View.GONE)
        }
        chatIv.setOnClickListener(DetailClickListener(this))
        chatButton!!.setVisibility(View.GONE)
        backButton.setOnClickListener(FilterActionClickListener(this))
        product = RealmQueries.getProduct(Realm.getDefaultInstance(), productId)
        // A product id not found in Realm closes the screen, and the rest of onCreate is skipped.
        if (product == null) {
            finish()
            return
        } else {
            val tabsLayout = productInfoTabs!!
            // The description WebView is created in code rather than inflated. It is kept in the
            // field so that onPause, onResume and onDestroy can reach it, and so the rich-text
            // callback can load HTML into it later.
            val webView = WebView(this)
            this.webView = webView
            val tabsProduct = product!!
            // The product's rich-text metafield, converted to HTML by the backend, is shown as its
            // description; without one, or when the conversion fails, the plain description stays.
            val richText = tabsProduct.getMetafields().firstOrNull { "rich_text_field" == it.type }
            if (richText != null) {
                // The current language code goes both to the conversion request and to its
                // callback, so the result can be matched to the locale that asked for it.
                val locale = AppSession.getLanguageCode()
                ConfigEndpointsApi(BelritoApplication.instance.apiClient).convertPdpRichText(productId, locale, richText.value,
                    RichTextCallback(productId, locale, CompletionCallback { success, values ->
                        val html = values?.getOrNull(0) as? String
                        // Only a successful call whose first value is a String replaces the
                        // description. Any other outcome keeps the plain text already shown.
                        if (success && html != null) {
                            detailExtra = DetailExtra().also { it.productId = productId; it.richTextHtml = html }
                            // The field is read again here instead of using the local, so HTML
                            // that arrives after onDestroy has nulled the field is skipped.
                            this.webView?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                        }
                    }))
            }
            // With page services on, tab content comes from store pages that may first need
            // fetching. Otherwise setupProductTabs builds the tabs right away.
            if (RealmQueries.getThemeConfig(
                    Realm.getDefaultInstance()).isPageServicesEnabled()
            ) {
                // Adds 8 dp of bottom padding to the tab container, only in the page-services
                // layout.
                tabsLayout.setPadding(0, 0, 0, AppUtils.dpToPx(this, 8))
                val pageServicesOnComplete = PageTabsCallback(this, tabsProduct, webView, tabsLayout)
                // The tabs are completed once both the page and the tab-page requests have finished
                val pagesLoaded = Ref.BooleanRef()
                // Each side sets its own flag when done. Whichever side finishes second calls
                // complete(true). For example, with no pages and no tab handles, the page side
                // sets pagesLoaded but sees tabsLoaded false and waits. The tab side then sets
                // tabsLoaded, sees pagesLoaded true and completes, so complete runs once.
                val tabsLoaded = Ref.BooleanRef()
                val pageIds = ArrayList<String>()
                val detailConfig = RealmQueries.getThemeConfig(
                    Realm.getDefaultInstance()).getProductDetailConfig()
                if (detailConfig?.getTabs() != null) {
                    val configTabs = detailConfig.getTabs()
                    if (!configTabs!!.isEmpty()) {
                        val currentConfig = RealmQueries.getThemeConfig(
                            Realm.getDefaultInstance()).getProductDetailConfig()
                        if (currentConfig != null) {
                            val tabList = currentConfig.getTabs()
                            if (tabList != null) {
                                for (tab in tabList) {
                                    if ("PAGEID" == tab.getType()) {
                                        val pageId: String = "gid://shopify/Page/" + tab.getSource()!!.getPageId().toString()
                                        if (RealmQueries.getPageById(pageId) == null) {
                                            pageIds.add(pageId)
                                        }
                                        // Skips the metafield check, because a tab has only one
                                        // type.
                                        continue
                                    }
                                    // A PAGEREF_METAFIELD tab points at a product metafield that
                                    // holds a page reference. Namespace and key must be present,
                                    // since they are force-unwrapped. An empty resolved id is
                                    // ignored.
                                    if ("PAGEREF_METAFIELD" == tab.getType()) {
                                        val namespace = tab.getSource()!!.getNamespace()!!
                                        val key = tab.getSource()!!.getKey()!!
                                        val metafieldPageId = getMetafieldPageId(tabsProduct, namespace, key)
                                        if (!TextUtils.isEmpty(metafieldPageId) && RealmQueries.getPageById(metafieldPageId) == null) {
                                            pageIds.add(metafieldPageId)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Fetches all missing pages in one call. The callback receives both flags and the
                // shared completion, so it can finish the tabs if the tag requests are already
                // done.
                if (!pageIds.isEmpty()) {
                    PageService.fetchPages(
                        pageIds,
                        PageTabsCallback(this, pagesLoaded, tabsLoaded, pageServicesOnComplete))
                } else {
                    pagesLoaded.element = true
                    if (tabsLoaded.element) {
                        pageServicesOnComplete.complete(true)
                    }
                }
                val tabHandles = ArrayList<String>()
                for (tag in tabsProduct.getTags()) {
                    // A tag must contain both "__tab" and a colon. The handle is the text between
                    // the first and second colon. For example, "__tab:size-guide" gives
                    // "size-guide", and "x__tab:care:v2" gives "care".
                    if (tag.contains("__tab") && tag.contains(":")) {
                        val handle = tag.split(":")[1]
                        // Handles whose page is already in Realm are not requested again.
                        if (RealmQueries.getPageByHandle(handle) == null) {
                            tabHandles.add(handle)
                        }
                    }
                }
                if (!tabHandles.isEmpty()) {
                    val remainingRequests = Ref.ObjectRef<AtomicInteger>()
                    // A single counter, set to the number of handles, is shared by every
                    // TabPageCallback, together with both flags. This lets the callbacks tell when
                    // the last tag request has returned.
                    remainingRequests.element = AtomicInteger(tabHandles.size)
                    for (handle in tabHandles) {
                        val tabPageCallback =
                            TabPageCallback(this, remainingRequests, tabsLoaded, pagesLoaded, pageServicesOnComplete)
                        // One storefront query is built and enqueued per tag handle. All of them
                        // share the same completion objects.
                        val query = com.shopify.buy3.Storefront.c(
                            AppUtils.getQueryContext(),
                            StringQueryDefinition(handle, 3))
                        val call = BelritoApplication.instance.getGraphClient().c(query)
                        (call as QueryGraphCall).enqueue(GraphResponseCallback(tabPageCallback, 2))
                    }
                } else {
                    // With no tag pages to load, the tab side is done at once. Completion fires
                    // here only if the page side finished first.
                    tabsLoaded.element = true
                    if (pagesLoaded.element) {
                        pageServicesOnComplete.complete(true)
                    }
                }
            } else {
                setupProductTabs(tabsProduct, webView, tabsLayout)
            }
            // Instalment info starts from the product price. onVariantSelectEvent recomputes it
            // with the chosen variant's price and currency.
            setupInstalments(instalmentLayout, product!!.getPriceValue(), product!!.getCurrencyCode(), instalmentTitle, instalmentImage)
            val variants = product!!.getVariants()
            val summary = VariantSummary()
            RealmQueries.getThemeConfig(
                Realm.getDefaultInstance()).getStockDisplayMode()
            for (variant in variants) {
                if (variant.getQuantityAvailable() != null) {
                    val quantityAvailable = variant.getQuantityAvailable()
                    quantityAvailable.toInt()
                }
                // hasExtraInfo becomes true if any variant has non-empty extra info. One such
                // variant is enough.
                if (!TextUtils.isEmpty(variant.getExtraInfo())) {
                    summary.hasExtraInfo = true
                }
            }
            variantSummary = summary
            val variantQuantityLayout = findViewById<ViewGroup>(ThemeIds.variant_quantity_layout)
            val noVariantStockLayout = findViewById<ViewGroup>(ThemeIds.no_variant_stock_layout)

            // The product counts as having no real options in two cases: it has a single variant
            // whose first selected option value is empty, or hasNoVariantOptions says so. In that
            // case the stock row goes into the no-variant layout. The same test decides the stock
            // layout, the selector visibility and the size chart further on.
            if ((product!!.getVariants().size == 1
                        && (product!!.getVariants().get(0).getSelectedOptions() != null)
                        && (product!!.getVariants().get(0).getSelectedOptions().size > 0)
                        && TextUtils.isEmpty(product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()))
                || AppUtils.hasNoVariantOptions(product)) {
                noVariantStockLayout.visibility = View.VISIBLE
                // The quantity views are looked up inside the chosen layout. Both layouts use the
                // same ids, and a plain findViewById could return the wrong one.
                variantQuantityTv = noVariantStockLayout.findViewById<BelritoTextView>(ThemeIds.variantQuantityTv)
                variantQuantityIv = noVariantStockLayout.findViewById<ImageView>(ThemeIds.variantQuantityIv)
            } else {
                variantQuantityLayout.visibility = View.VISIBLE
                variantQuantityTv = variantQuantityLayout.findViewById<BelritoTextView>(ThemeIds.variantQuantityTv)
                variantQuantityIv = variantQuantityLayout.findViewById<ImageView>(ThemeIds.variantQuantityIv)
            }

            variantQuantityTv!!.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))

            if (!TextUtils.isEmpty(product!!.getTitle())) {
                productNameTv!!.text = product!!.getTitle()
            }
            // With a compare-at price, the old price is shown struck through and the sale price
            // turns pink. Without one, the old price is hidden and the sale price is left-aligned
            // in the neutral colour.
            if (!TextUtils.isEmpty(product!!.getFormattedCompareAtPrice())) {
                priceTv!!.visibility = View.VISIBLE
                priceTv!!.text = product!!.getFormattedCompareAtPrice()
                // OR-ing the strike-through flag keeps the existing paint flags.
                priceTv!!.paintFlags = priceTv!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                salePriceTv!!.setTextColor(
                    this
                        .getResources().getColor(
                            ThemeColors.base_dark_pink
                        )
                )
            } else {
                priceTv!!.visibility = View.GONE
                salePriceTv!!.setGravity(Gravity.START)
                salePriceTv!!.setTextColor(
                    this
                        .getResources().getColor(
                            ThemeColors.color_69
                        )
                )
            }
            if (!TextUtils.isEmpty(product!!.getFormattedPrice())) {
                salePriceTv!!.visibility = View.VISIBLE
                salePriceTv!!.text = product!!.getFormattedPrice()
            } else {
                salePriceTv!!.visibility = View.GONE
            }
            favoriteView!!.setFavorite(product!!.isFavorite())

            // CommonVariant receives every view it updates when the selection changes. These
            // fields must be set before the selector is built below, because updateSelection and
            // setupDropdownSelector work through them.
            commonVariant = CommonVariant(getActivityContext(), product)
            commonVariant!!.addToCartTv = addToCartTv
            commonVariant!!.salePriceTv = salePriceTv
            commonVariant!!.unitPriceTv = unitPriceTv
            commonVariant!!.priceTv = priceTv
            commonVariant!!.variantQuantityTv = variantQuantityTv
            commonVariant!!.variantQuantityIv = variantQuantityIv
            commonVariant!!.vendorTv = vendorTv

            commonVariant!!.hasExtraInfo = variantSummary!!.hasExtraInfo

            if ((product!!.getVariants().size == 1
                        && (product!!.getVariants().get(0).getSelectedOptions() != null)
                        && (product!!.getVariants().get(0).getSelectedOptions().size > 0)
                        && TextUtils.isEmpty(product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()))
                || AppUtils.hasNoVariantOptions(product)) {
                // stockLayout is the same container chosen for the quantity views above, so
                // padding and visibility changes apply to the layout actually shown.
                commonVariant!!.stockLayout = findViewById(ThemeIds.no_variant_stock_layout)
            } else {
                commonVariant!!.stockLayout = findViewById(ThemeIds.variant_quantity_layout)
            }

            val variantHelper = commonVariant!!
            val rootVariantLayout = variantLayout!!
            val selectorType = RealmQueries.getThemeConfig(
                Realm.getDefaultInstance()).getVariantSelectorType()!!
            // The BLOCK selector type builds one vertical column. It has a divider, then one row
            // per variant type with its name and a horizontal RecyclerView. Every other type uses
            // the dropdown selector.
            if (selectorType == ThemeConfigDTO.VariantSelectorTypeEnum.BLOCK.getValue()) {
                variantHelper.variantSelectorType = "type1"
                val rootLinearLayout = LinearLayout(variantHelper.context)
                rootLinearLayout.orientation = LinearLayout.VERTICAL
                rootLinearLayout.gravity = Gravity.CENTER
                val divider = LayoutInflater.from(variantHelper.context)
                    .inflate(BaseLayouts.layout_divider, rootLinearLayout, false)
                rootVariantLayout.addView(rootLinearLayout)
                rootLinearLayout.addView(divider)
                for (variantType in variantHelper.product.getVariantTypes()) {
                    val variantTypeLayout = LayoutInflater.from(variantHelper.context)
                        .inflate(BaseLayouts.item_variant_type_1, rootLinearLayout, false) as LinearLayout
                    val variantTypeTv = variantTypeLayout.findViewById<BelritoTextView>(BaseIds.variantTypeTv)
                    variantTypeTv.applyFont(variantHelper.context, AppUtils.getFont(variantHelper.context, FontType.DEFAULT.toString()))
                    variantTypeTv.text = variantType.getName()
                    val variantInfoRv = variantTypeLayout.findViewById<RecyclerView>(BaseIds.variantInfoRv)
                    variantInfoRv.setLayoutManager(LinearLayoutManager(variantHelper.context, LinearLayoutManager.HORIZONTAL, false))
                    // Each row's RecyclerView is filled by VariantInfoRowTask 200 ms later on the
                    // main looper. The option chips therefore appear shortly after the rest of the
                    // screen.
                    Handler(Looper.getMainLooper()).postDelayed(
                        VariantInfoRowTask(variantInfoRv, variantHelper, variantType, rootLinearLayout, variantTypeLayout),
                        200L)
                }
                // updateSelection runs right after the rows are added, so stockLayout visibility
                // is current when the padding choice below is made.
                variantHelper.updateSelection()
                val stockLayout = variantHelper.stockLayout
                // When the stock row is hidden, the variant block gets 20 dp of bottom padding.
                // When it is shown, the stock row gets 20 dp of top padding instead. Either way,
                // 20 dp separates the selector from what follows.
                if (stockLayout != null && stockLayout.visibility != View.VISIBLE) {
                    rootVariantLayout.setPadding(
                        rootVariantLayout.paddingLeft, rootVariantLayout.paddingTop, rootVariantLayout.paddingRight,
                        AppUtils.dpToPx(variantHelper.context, 20))
                } else {
                    val visibleStockLayout = variantHelper.stockLayout
                    if (visibleStockLayout != null && visibleStockLayout.visibility == View.VISIBLE) {
                        (variantHelper.stockLayout as ViewGroup).setPadding(
                            (variantHelper.stockLayout as ViewGroup).paddingLeft,
                            AppUtils.dpToPx(variantHelper.context, 20),
                            (variantHelper.stockLayout as ViewGroup).paddingRight,
                            (variantHelper.stockLayout as ViewGroup).paddingBottom)
                    }
                }
            } else {
                variantHelper.setupDropdownSelector(rootVariantLayout)
            }

            // Plus and minus adjust the quantity through their listener classes, which receive
            // this activity.
            plusIv!!.setOnClickListener(IncreaseClickListener(this))
            minusIv!!.setOnClickListener(ProductQuantityDecrementListener(this))

            if ((product!!.getVariants().size == 1
                        && (product!!.getVariants().get(0).getSelectedOptions() != null)
                        && (product!!.getVariants().get(0).getSelectedOptions().size > 0)
                        && TextUtils.isEmpty(product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()))
                || AppUtils.hasNoVariantOptions(product)) {
                // A product with no real options needs neither a selector nor a size chart.
                variantLayout!!.visibility = View.GONE
                findViewById<View>(ThemeIds.sizeChartLy).visibility = View.GONE
            } else {
                variantLayout!!.visibility = View.VISIBLE

                val sizeChartLy = findViewById<ViewGroup>(ThemeIds.sizeChartLy)

                // A size chart is looked up only when the "sizechart" integration is active.
                // Otherwise the row stays hidden.
                if (Integration.isActive("sizechart")) {
                    val sizeChartProduct = product
                    var sizeChart: SizeChart? = null

                    // Size charts are only looked up for products that have real variant options
                    if (!(sizeChartProduct != null && sizeChartProduct.getVariants() != null && sizeChartProduct.getVariants().size == 1
                                && (sizeChartProduct.getVariants().get(0).getSelectedOptions() != null)
                                && (sizeChartProduct.getVariants().get(0).getSelectedOptions().size > 0)
                                && TextUtils.isEmpty(sizeChartProduct.getVariants().get(0).getSelectedOptions().get(0).getValue()))) {
                        // The chart list is stored as JSON in the integration settings. It is
                        // parsed with Gson, using a Joda DateTime adapter for any date fields.
                        val json = Integration.getJsonValue("sizechart", "sizeCharts")

                        var sizeCharts: ArrayList<SizeChart>? = ArrayList<SizeChart>()

                        if (!TextUtils.isEmpty(json)) {
                            try {
                                val listType: Type = SizeChartListToken().type
                                val gsonBuilder = GsonBuilder()
                                gsonBuilder.registerTypeAdapter(Converters.DATE_TIME_TYPE, DateTimeConverter())
                                sizeCharts = gsonBuilder.create().fromJson<ArrayList<SizeChart>>(json, listType)
                            } catch (e: Exception) {
                                // Malformed JSON makes the list null. That leads to no chart, and
                                // the row is hidden.
                                sizeCharts = null
                            }

                            if (sizeCharts != null && sizeCharts.size != 0) {
                                // When isKiwiSizingActive() is true, the first chart is taken.
                                // Otherwise the first chart whose rule field and value match the
                                // product is used, and later matches are ignored.
                                if (Integration.isKiwiSizingActive()) {
                                    sizeChart = sizeCharts.get(0)
                                } else {
                                    for (chart in sizeCharts) {
                                        if (Integration.matchesProduct(
                                                sizeChartProduct,
                                                null,
                                                chart.getRuleField(),
                                                chart.getRuleValue()
                                            )
                                        ) {
                                            sizeChart = chart
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // When no chart is found, the row is hidden and its click listener removed.
                    if(sizeChart == null) {
                        sizeChartLy.visibility = View.GONE
                        sizeChartLy.setOnClickListener(null)
                    } else if (Integration.isKiwiSizingActive()) {
                        // The sizing integration gets an https lookup URL. It carries the shop
                        // domain, the collections and tags joined by joinValues, the numeric
                        // product id, the vendor, the product type and a fixed source of
                        // "mobilestore".
                        val kiwiProduct = product!!
                        val shop = RealmQueries.getShopInfo(
                            Realm.getDefaultInstance()).getShopDomain()
                        val url = Uri.Builder().scheme("https").authority("app.kiwisizing.com")
                            .appendPath("size").appendQueryParameter("shop", shop)
                            .appendQueryParameter("collections", joinValues(kiwiProduct.getCollections()))
                            .appendQueryParameter("tags", joinValues(kiwiProduct.getTags()))
                            .appendQueryParameter(
                                "product",
                                AppUtils.getNumericId(ID(kiwiProduct.getId())).toString()
                            ).appendQueryParameter(
                                "vendor",
                                kiwiProduct.getVendor()
                            ).appendQueryParameter(
                                "type",
                                kiwiProduct.getProductType()
                            ).appendQueryParameter(
                                "source",
                                "mobilestore"
                            ).build().toString()

                        // The URL is saved on the chart and read back for the request, so the
                        // callback and the chart carry the same address.
                        sizeChart.setUrl(url)

                        val kiwiCallback = KiwiSizeChartCallback(this, sizeChartLy, sizeChart)

                        val kiwiUrl = sizeChart.getUrl()

                        val stringRequest: StringRequest = StringRequest(
                            Request.Method.GET,
                            kiwiUrl,
                            KiwiResponseListener(kiwiCallback),
                            app.shopify.CustomerTokenMutationListener(kiwiCallback)
                        )

                        // The request uses a 30 000 ms timeout, 1 retry and a backoff multiplier
                        // of 1.0, so the timeout stays 30 s on the retry.
                        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)

                        // The request queue is created on first use and reused for later requests
                        // from this activity.
                        if (requestQueue == null) {
                            requestQueue = BelritoApplication.newRequestQueue(getActivityContext())
                        }
                        val queue: RequestQueue? = requestQueue
                        if (queue != null) {
                            queue.add(stringRequest)
                        }
                    } else {
                        // With no remote lookup needed, the matched chart is shown straight away.
                        showSizeChart(sizeChartLy, sizeChart)
                    }
                } else {
                    sizeChartLy.visibility = View.GONE
                }
            }

            val animationView = addToCartAnimation
            if (animationView != null) {
                // The add-to-cart animation asset is loaded once here. AnimationEndListener is
                // attached to the same view.
                animationView.setAnimation("addtocart.json")
                val animationListener = AnimationEndListener(animationView)
                animationView.addAnimatorListener(animationListener)
            }

            addToCartTv!!.setOnClickListener(DetailClickListener(this, 1))

            val showFinalSale =
                RealmQueries.getThemeConfig(Realm.getDefaultInstance()).isFinalSaleBadgeEnabled()

            // The final-sale badge needs the product to be for sale, the theme flag to be non-null
            // and true, and a tag exactly equal to "finalsale". The match is case-sensitive.
            if (product!!.isAvailableForSale() && showFinalSale != null && showFinalSale && product!!.getTags() != null && product!!.getTags().size > 0) {
                for (productTag in product!!.getTags()) {
                    if ("finalsale" == productTag) {
                        stockTv!!.visibility = View.VISIBLE
                        stockTv!!.setBackgroundColor(AppUtils.getThemeColor())
                        stockTv!!.setTextColor(AppUtils.getButtonTextColor())
                        stockTv!!.text = BelritoApplication.instance.getResources()
                            .getString(BaseStrings.product_badge_final_sale)
                    }
                }
            }
        }

        // ProductDetailLayoutListener runs on each global layout pass of the summary block.
        summaryLayout!!.viewTreeObserver.addOnGlobalLayoutListener(ProductDetailLayoutListener(this))
        val reviewCountTextView = findViewById<TextView>(ThemeIds.comment_number)
        val ratingLayout = findViewById<LinearLayout>(ThemeIds.ratingBarLinearLayoutRB)
        val ratingBar = findViewById<MaterialRatingBar>(ThemeIds.rating)
        // The rating starts hidden, display-only, in 0.1 steps, with zero stars and "(0)". If the
        // review request fails or is never made, this state stays.
        ratingLayout.visibility = View.GONE
        ratingBar.setIsIndicator(true)
        ratingBar.isActivated = false
        ratingBar.setStepSize(0.1f)
        reviewCountTextView.text = "(0)"
        ratingBar.rating = 0f
        // Reviews are requested only when the "review" integration is active.
        if (Integration.isActive("review")) {
            val reviewProductId = productId
            val reviewsCallback =
                ProductInfoCallback(
                    this, ratingLayout, reviewCountTextView, ratingBar
                )
            try {
                val application = BelritoApplication.instance
                val apiClient: ApiClient = application.apiClient
                val integrationEndpointsApi =
                    IntegrationEndpointsApi(apiClient)
                // The access token and a fresh random request id are written onto the shared API
                // client before the call. The id is also handed to the callback.
                apiClient.setAccessToken(application.accessToken)
                val requestId: String = UUID.randomUUID().toString()
                // The header goes into the client's default header map, so it stays set for later
                // calls made through that client.
                integrationEndpointsApi.apiClient.defaultHeaderMap.put(
                    "x-shopney-request-id",
                    requestId
                )
                // ProductInfoCallback receives the rating views, so the summary is shown only once
                // the response arrives. Any exception thrown while starting the call is swallowed,
                // leaving the rating hidden.
                integrationEndpointsApi.getReviews(
                    reviewProductId,
                    ProductReviewSummaryCallback(reviewProductId, requestId, reviewsCallback)
                )
            } catch (e: Exception) {
            }
        }

        customizeLayout = findViewById<LinearLayout>(ThemeIds.customizeLy)
        customizeTv = findViewById<BelritoTextView>(ThemeIds.customizeTv)
        customizeIv = findViewById<ImageView>(ThemeIds.customizeIv)

        customizeTv!!.applyFont(this, AppUtils.getFont(this, FontType.MEDIUM.toString()))

        // The customize label and icon both take the theme colour. SRC_IN replaces the icon's
        // colours and keeps its alpha shape.
        customizeTv!!.setTextColor(AppUtils.getThemeColor())
        customizeIv!!.setColorFilter(
            AppUtils.getThemeColor(), PorterDuff.Mode.SRC_IN
        )

        // Customization is offered when the zakeke integration is active and the product has
        // "zakeke-product-tag". The product must also lack "zakeke-design-tag" and be available
        // for sale. The variant event handlers repeat this test.
        if (Integration.isZakekeActive() && product!!.getAllTags().contains("zakeke-product-tag") && !product!!.getAllTags()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            // Hide add to cart
            if ("true" == Integration.getStringValue("zakeke", "hideAddToCart")) {
                addToCartRoot!!.visibility = View.GONE
            }
            val numericProductId = AppUtils.getNumericId(ID(product!!.getId())).toString()
            // The customize listener receives the numeric part of the product's global id.
            customizeLayout!!.setOnClickListener(CustomizeClickListener(this, numericProductId))
        } else {
            customizeLayout!!.visibility = View.GONE
            addToCartRoot!!.visibility = View.VISIBLE
        }

        // Moves the product to the end of the recently viewed list
        val application = BelritoApplication.instance
        val viewedProduct = product
        if (viewedProduct != null) {
            try {
                val viewedProducts = application.viewedProducts
                if (viewedProducts != null) {
                    // Removing and then re-adding moves an existing entry to the end, using the
                    // list's equals match. A product already in the list is not duplicated.
                    if (viewedProducts.contains(viewedProduct)) {
                        application.viewedProducts.remove(viewedProduct)
                    }
                    application.viewedProducts.add(viewedProduct)
                }
            } catch (e: Exception) {
                application.viewedProducts = ArrayList()
                application.viewedProducts.add(viewedProduct)
            }
        }

        val showAnimation = intent.getBooleanExtra("animation", false)
        if (product == null) {
            finish()
        } else if (RealmQueries.getThemeConfig(
                Realm.getDefaultInstance()).isRecommendedEnabled()
        ) {
            // Recommendations are requested for the product's global id. RecommendationsHandler
            // passes the result to ResultCallbackImpl with this activity.
            val globalId = ID(product!!.getId())
            val recommendedCallback = ResultCallbackImpl(this)
            val query = com.shopify.buy3.Storefront.c(
                AppUtils.getQueryContext(),
                ProductRecommendationsQuery(globalId, 1))
            val call = BelritoApplication.instance.getGraphClient().c(query)
            (call as QueryGraphCall).enqueue(RecommendationsHandler(query, recommendedCallback))
        } else {
            // With recommendations turned off, the whole section is hidden and no request is made.
            findViewById<View>(ThemeIds.recommendedLy).visibility =
                View.GONE
        }
        if (RealmQueries.getAppSettings(
                Realm.getDefaultInstance()).isRecentlyViewedEnabled()
        ) {
            BelritoApplication.instance.getRecentlyViewedProducts()
            if (BelritoApplication.instance.getRecentlyViewedProducts().size > 0) {
                val recentlyRecycler = findViewById<RecyclerView>(ThemeIds.recentlyViewedRecycler)
                recentlyRecycler.setLayoutManager(
                    LinearLayoutManager(
                        this, LinearLayoutManager.HORIZONTAL, false
                    )
                )
                val recentlyTitle = findViewById<BelritoTextView>(ThemeIds.recentlyViewedRecyclerTitle)
                recentlyTitle.applyFont(this, AppUtils.getFont(this, FontType.DEFAULT.toString()))
                findViewById<View>(ThemeIds.recentlyViewedLy).visibility =
                    View.VISIBLE
                findViewById<View>(ThemeIds.recentlyViewedRecycler).visibility =
                    View.VISIBLE
                // A copy of the recently viewed list is taken, so removing the current product
                // does not change the shared list.
                val recentlyViewed = ArrayList(
                    BelritoApplication.instance.getRecentlyViewedProducts()
                )
                recentlyViewed.remove(product)
                // The title shows only if other products remain. The recycler itself is still made
                // visible when the copy is empty.
                if (recentlyViewed.size > 0) {
                    recentlyTitle.visibility = View.VISIBLE
                } else {
                    recentlyTitle.visibility = View.GONE
                }
                // At most 20 entries are shown, taken from the start. For example, 25 stored
                // products that include the current one leave 24, and items 0 to 19 are shown.
                val shownRecentlyViewed =
                    (if (recentlyViewed.size > 20) ArrayList(
                        recentlyViewed.subList(
                            0,
                            20
                        )
                    ) else recentlyViewed)
                recentlyRecycler.setAdapter(
                    RecommendedProductsAdapter(
                        this, shownRecentlyViewed
                    )
                )
            } else {
                findViewById<View>(ThemeIds.recentlyViewedLy).visibility =
                    View.GONE
            }
        } else {
            findViewById<View>(ThemeIds.recentlyViewedLy).visibility = View.GONE
        }
        // With the "animation" extra, the product image is loaded into the overlay without disk
        // caching and the pager is dimmed to 0.1 alpha. DeferredFollowUpRunnable is then scheduled
        // for 800 ms later. Without the extra, the overlay is hidden.
        if (showAnimation) {
            val imageRequest = ImageRequestFactory.with(this).load(product!!.getImageUrl())
            imageRequest.cacheStrategy = DiskCacheStrategy.NONE
            imageRequest.animate(ImageAnimations.DEFAULT)
            imageRequest.into(animationImage)
            imagePager!!.alpha = 0.1f
            getUiHandler().postDelayed(app.tasks.DeferredFollowUpRunnable(this), 800L)
        } else {
            animationImage!!.visibility = View.GONE
        }
        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // it sits in onCreate. The callback acts only when the full-screen screen returned data.
        videoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> { result: ActivityResult ->
                if (result.data != null) {
                    val viewPager = imagePager!!
                    var childAt: View? = null
                    // Finds the pager child showing the current item via its LayoutParams position
                    try {
                        val currentItem: Int = viewPager.currentItem
                        val childCount: Int = viewPager.childCount
                        for (i in 0 until childCount) {
                            val currentView: View = viewPager.getChildAt(i)
                            val params: ViewPager.LayoutParams =
                                currentView.layoutParams as ViewPager.LayoutParams
                            // ViewPager.LayoutParams keeps its page index in a non-public
                            // "position" field, read here by reflection. Decor views are skipped.
                            // If the field is missing or unreadable, no child is selected.
                            val declaredField: Field = params.javaClass.getDeclaredField("position")
                            declaredField.isAccessible = true
                            val position: Int = declaredField.get(params) as Int
                            if (!params.isDecor && currentItem == position) {
                                childAt = currentView
                                break
                            }
                        }
                    } catch (e: NoSuchFieldException) {
                        childAt = null
                    } catch (e: IllegalArgumentException) {
                        childAt = null
                    } catch (e: IllegalAccessException) {
                        childAt = null
                    }
                    // The current page is expected to be a RelativeLayout containing the
                    // video_player view. Its player receives the "media_position" extra, with a
                    // default of 0.
                    val playerView = (childAt as RelativeLayout)
                        .findViewById<PlayerView>(ThemeIds.video_player)
                    val player: w_2? = playerView.player as w_2?
                    if (player != null) {
                        player.Y(result.data!!.getLongExtra("media_position", 0L))
                    }
                }
            })
    }

    override fun onDestroy() {
        // The WebView is destroyed and the field set to null. The rich-text callback checks that
        // field before loading HTML.
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        if (favoriteView != null) {
            favoriteView = null
        }
        // Every non-null player held by the pager adapter is handled before super.onDestroy. Null
        // entries and an empty list are skipped.
        val adapter = imagePagerAdapter
        if (adapter != null) {
            val players = adapter.players
            if (players != null && players.size > 0) {
                for (player in adapter.players) {
                    if (player != null) {
                        player.g0()
                    }
                }
            }
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectEvent) {
        if (TextUtils.isEmpty(event.url)) {
            return
        }
        val adapter = imagePagerAdapter ?: return

        val mediaList = adapter.mediaList
        val url: String? = event.url
        var index: Int? = null
        if (mediaList != null && url != null) {
            val baseUrl: String = url.split("?")[0]
            for (media in mediaList) {
                if (media.getUrl() != null) {
                    val mediaUrl: String = media.getUrl()
                    if (baseUrl == mediaUrl.split("?")[0]) {
                        // indexOf gives the position of the first equal element, which is the one
                        // just matched.
                        index = mediaList.indexOf(media)
                        break
                    }
                }
            }
        }

        index?.let { imagePager!!.currentItem = it }
    }

    override fun onPause() {
        // Pauses the WebView and all pager players when the screen leaves the foreground.
        if (webView != null) {
            webView!!.onPause()
        }
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onPause()
        // The reverse slide is set after super.onPause so that leaving animates opposite to the
        // entry set in onCreate.
        overridePendingTransition(BaseAnims.slide_in_left, BaseAnims.slide_out_right)
    }

    override fun onResume() {
        // The WebView is resumed even when there is no product. All analytics below need a product
        // and are skipped without one.
        super.onResume()
        if (webView != null) {
            webView!!.onResume()
        }
        TrackingManager.getInstance()
        val viewedProduct: Product? = product
        if (viewedProduct == null) {
            return
        }
        // The screen is logged under the product detail screen name plus "/" and the product
        // title.
        AnalyticsHelper.getInstance().logScreen(
            this,
            AnalyticsHelper.Screen.PRODUCT_DETAIL.toString() + "/" + viewedProduct.getTitle()
        )
        val screenAnalytics = AnalyticsHelper.getInstance()
        val screenTitle = viewedProduct.getTitle()
        val screenEvent = screenAnalytics.screenEvent
        screenEvent.setTitle(screenTitle)
        screenAnalytics.sendEvent(screenEvent)

        val facebookAnalytics = AnalyticsHelper.getInstance()
        val numericProductId = AppUtils.getNumericId(ID(viewedProduct.getId())).toString()
        viewedProduct.getTitle()
        val currencyCode = viewedProduct.getCurrencyCode()
        val priceAmount: Double? = viewedProduct.getPriceAmount()
        // The Facebook content-view event carries the numeric product id and currency. A missing
        // price amount is sent as a value of 0.0.
        if (facebookAnalytics.facebookEnabled) {
            val bundle = Bundle()
            bundle.putString("fb_content_id", numericProductId)
            bundle.putString("fb_currency", currencyCode)
            val contentValue: Double = priceAmount ?: 0.0
            facebookAnalytics.facebookLogger.logger.logEvent("fb_mobile_content_view", contentValue, bundle)
        }

        // The Klaviyo "Product Viewed" event carries product and customer properties. If building
        // it throws, the event becomes null and that null is still passed to encode and send.
        if (Integration.isKlaviyoActive()) {
            var klaviyoEvent: JSONObject?
            try {
                klaviyoEvent = Tracker.createEvent("Product Viewed")
                klaviyoEvent.put("properties", Tracker.toJson(ProductViewedProperties(viewedProduct)))
                klaviyoEvent.put("customer_properties", Tracker.toJson(CustomerProps()))
            } catch (e: Exception) {
                klaviyoEvent = null
            }
            Tracker.send(Tracker.encode(klaviyoEvent))
        }

        AnalyticsHelper.getInstance()
        if (Integration.isProductTrackerActive()) {
            // A compare-at price counts only when it is non-null and not zero. In that case the
            // tracked price is the compare-at price and discountedPrice is the current price. For
            // example, a compare-at price of 100 and a price of 80 send price 100 and
            // discountedPrice 80. Otherwise the price is sent with a null discountedPrice.
            val hasCompareAtPrice = viewedProduct.getCompareAtPriceAmount() != null
                    && viewedProduct.getCompareAtPriceAmount().toDouble() != 0.0
            val tracker = TrackerFactory.get()
            // The id is sent as the numeric part of the global id, converted to text.
            val trackedId = "" + AppUtils.getNumericId(ID(viewedProduct.getId()))
            val trackedPrice: Double =
                if (hasCompareAtPrice) viewedProduct.getCompareAtPriceAmount() else viewedProduct.getPriceAmount()
            val discountedPrice: Double? = if (hasCompareAtPrice) viewedProduct.getPriceAmount() else null
            val trackedCurrency = viewedProduct.getCurrencyCode()
            val map = HashMap<String, Any?>()
            map.put("entity", "products")
            map.put("id", trackedId)
            map.put("variant", null)
            map.put("price", trackedPrice)
            map.put("discountedPrice", discountedPrice)
            map.put("currency", trackedCurrency)
            map.put("supplierId", null)
            map.put("path", null)
            (tracker.client as TrackerClient).track("productDetail", map)
        }

        AnalyticsHelper.getInstance()
        if (Integration.isAppsFlyerActive()) {
            // The AppsFlyer content-view event includes only the fields that are non-null, so
            // missing data leaves keys out instead of sending nulls.
            val map = HashMap<String, Any>()
            if (viewedProduct.getId() != null) {
                map.put("af_content_id", viewedProduct.getId())
            }
            if (viewedProduct.getTitle() != null) {
                map.put("af_content", viewedProduct.getTitle())
            }
            if (viewedProduct.getPriceAmount() != null) {
                map.put("af_price", viewedProduct.getPriceAmount())
            }
            if (viewedProduct.getCurrencyCode() != null) {
                map.put("af_currency", viewedProduct.getCurrencyCode())
            }
            if (viewedProduct.getProductType() != null) {
                map.put("af_content_type", viewedProduct.getProductType())
            }
            AppsFlyerLib.getInstance()
                .logEvent(BelritoApplication.instance.getApplicationContext(), "af_content_view", map)
        }

        val googleAnalytics = AnalyticsHelper.getInstance()
        if (Integration.isGoogleAnalyticsActive()) {
            // The view_item bundle holds currency, the price value and a single-item list for this
            // product with quantity 1.
            val bundle = Bundle()
            bundle.putString("currency", viewedProduct.getCurrencyCode())
            bundle.putDouble("value", viewedProduct.getPriceValue())
            bundle.putParcelable(
                "items",
                googleAnalytics.createItems(
                    viewedProduct.getId(),
                    viewedProduct.getTitle(),
                    1,
                    viewedProduct.getPriceValue())
            )
            googleAnalytics.firebaseAnalytics.a.zzy("view_item", bundle)
        }
    }

    override fun onStop() {
        // Players are paused again on stop, in case the screen stops without a pause being seen
        // here.
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onStop()
    }

    @Subscribe
    fun onVariantDeselectEvent(event: VariantDeselectEvent) {
        if (event.selector !== commonVariant) return
        selectedVariant = null
        // When no variant is selected, customization reappears under the same zakeke conditions
        // used in onCreate.
        if (Integration.isZakekeActive() && product!!.getAllTags().contains("zakeke-product-tag") && !product!!.getAllTags()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            customizeLayout!!.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onVariantSelectEvent(event: VariantSelectEvent) {
        if (event.selector !== commonVariant) return
        val variant = event.variant
        selectedVariant = variant
        setupInstalments(instalmentLayout, variant.getPriceValue(), selectedVariant!!.getCurrencyCode(), instalmentTitle, instalmentImage)
        // A variant that is not for sale always hides customization. An available one shows it
        // only when the zakeke conditions hold.
        if (!selectedVariant!!.isAvailableForSale()) {
            customizeLayout!!.visibility = View.GONE
        } else if (Integration.isZakekeActive() && product!!.getAllTags().contains("zakeke-product-tag") && !product!!.getAllTags()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            customizeLayout!!.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickAddEvent) {
        val currentProduct = product
        if (currentProduct != null) {
            BelritoApplication.instance.addBasketItem(
                currentProduct.getVariants().get(0).getVariantId(),
                1
            )
            EventBus.getDefault().post(CartUpdatedEvent())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideIndicatorEvent) {
        // Hides the page indicator circles when the event arrives.
        pageIndicator!!.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoFullscreenEvent) {
        val intent = Intent(getActivityContext(), VideoFullscreenActivity::class.java)
        intent.putExtra("media", event.media)
        intent.putExtra("media_position", event.position)
        videoLauncher!!.launch(intent)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
