/*
 * Packs ten unrelated jobs into one Runnable: each constructor stores a task number in taskType
 * and its four inputs in the untyped fields arg0 to arg3, and run() switches on that number, casts
 * the fields back and does the job. The jobs include on-device event prediction from a view's
 * data, handing an event to a registered transport backend, counting down product detail service
 * calls, showing failure state for preview authentication, account deletion and rich text
 * conversion, checking cart quantities against Shopify variant stock, and filling a rating
 * summary. Each constructor's slot order must match the casts in its run() branch, because nothing
 * else checks it.
 */
package app.runner

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.BooleanCallback
import app.callback.RealmQueries
import app.dispatch.AppContextProvider
import app.job.StringProvider
import app.productdetail.listener.RatingClickListener
import app.shopify.RequestErrorLogger
import app.shopify.CompletionCallback
import backends.TransportBackend
import com.belrito.BelritoApplication
import com.belrito.base.activity.ScanActivity
import com.belrito.theme1.activity.Theme1ProductDetailActivity
import com.shopify.buy3.Storefront.QueryRoot
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.buy3.Storefront.ProductVariant
import com.shopify.buy3.Storefront.Node
import com.uxcam.internals.ej
import com.uxcam.internals.fz
import com.uxcam.internals.ga_2
import com.uxcam.internals.hi
import com.uxcam.internals.ii
import safety.CrashGuard
import app.result.ShopifyResult
import kotlin.jvm.internal.Ref
import io.realm.Realm
import io.swagger.client.ApiException
import io.swagger.client.model.AuthenticateDto
import io.swagger.client.model.CustomerInfoRequestDto
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.json.JSONObject
import prediction.PredictionEngine
import scheduling.DispatchTask
import scheduling.EventScheduler
import transport.CompletionHandler
import transport.EventContext
import transport.EventData
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * All fields are vals, so the task and its inputs are fixed when the constructor runs.
 */
class MultiTaskRunnable : Runnable {

    // region lifecycle
    /** Event scheduler runnable. */
    constructor(
        scheduler: EventScheduler,
        context: EventContext,
        handler: CompletionHandler,
        data: EventData
    ) {
        // Scheduler, context and data go into arg0 to arg2, the slots that branch 1 casts back.
        this.taskType = 1
        this.arg0 = scheduler
        this.arg1 = context
        this.arg2 = data
        this.arg3 = handler
    }

    /** Click event prediction runnable. */
    constructor(
        dataMap: JSONObject,
        content: String,
        predictor: EventPredictor,
        pathId: String
    ) {
        // The prediction branch reads dataMap as the view data and content as the button text.
        this.taskType = 0
        this.arg0 = dataMap
        this.arg1 = content
        this.arg2 = predictor
        this.arg3 = pathId
    }

    /** Product detail service completion runnable. */
    constructor(
        serviceCallCount: Ref.ObjectRef<AtomicInteger>,
        handleServiceComplete: Ref.BooleanRef,
        idServiceComplete: Ref.BooleanRef,
        pageServicesOnComplete: BooleanCallback
    ) {
        // The callback goes in arg2 and idServiceComplete in arg3, swapped against the parameter
        // order; branch 2 casts them back in that same order.
        this.taskType = 2
        this.arg0 = serviceCallCount
        this.arg1 = handleServiceComplete
        this.arg2 = pageServicesOnComplete
        this.arg3 = idServiceComplete
    }

    /** Scan preview authentication failure runnable. */
    constructor(
        callback: ScanActivity.PreviewAuthCallback,
        request: AuthenticateDto,
        exception: ApiException,
        statusCode: String
    ) {
        // statusCode goes in arg1 and request in arg3, the reverse of the parameter order.
        this.taskType = 3
        this.arg0 = callback
        this.arg1 = statusCode
        this.arg2 = exception
        this.arg3 = request
    }

    /**
     * Builds the variant stock check job (taskType 4) from a Shopify result, the cart's requested
     * quantities keyed by variant id, the callback that receives the outcome and the query used
     * for error logging.
     */
    constructor(
        shopifyResult: ShopifyResult,
        quantities: LinkedHashMap<String, Int>,
        callback: CompletionCallback,
        query: QueryRootQuery
    ) {
        this.taskType = 4
        this.arg0 = shopifyResult
        this.arg1 = quantities
        this.arg2 = callback
        this.arg3 = query
    }

    /** Delete account failure runnable. */
    constructor(
        request: CustomerInfoRequestDto,
        exception: ApiException,
        requestId: String,
        callback: CompletionCallback
    ) {
        // requestId moves to arg1 and the exception to arg3, the reverse of their places in the
        // parameter list.
        this.taskType = 5
        this.arg0 = request
        this.arg1 = requestId
        this.arg2 = callback
        this.arg3 = exception
    }

    /** Rich text conversion failure runnable. */
    constructor(
        productId: String,
        exception: ApiException,
        locale: String,
        callback: CompletionCallback
    ) {
        this.taskType = 6
        // The exception goes in arg0 and the product id in arg1.
        this.arg0 = exception
        this.arg1 = productId
        this.arg2 = callback
        this.arg3 = locale
    }

    /** Theme1ProductDetailActivity rating runnable. */
    constructor(
        activity: Theme1ProductDetailActivity,
        ratingLayout: LinearLayout,
        reviewTv: TextView,
        ratingBar: MaterialRatingBar
    ) {
        // ratingBar goes in arg2 and reviewTv in arg3, swapped against the parameter order.
        this.taskType = 7
        this.arg0 = activity
        this.arg1 = ratingLayout
        this.arg2 = ratingBar
        this.arg3 = reviewTv
    }

    /** UXCam task runnable. */
    constructor(
        path: ga_2,
        service: List<*>,
        webViewClient: fz,
        webView: ej
    ) {
        // webView goes in arg2 and webViewClient in arg3; branch 8 swaps them back when it calls
        // ga_2.a.
        this.taskType = 8
        this.arg0 = path
        this.arg1 = service
        this.arg2 = webView
        this.arg3 = webViewClient
    }

    /** UXCam task runnable. */
    constructor(
        target: hi,
        other: ii,
        context: Context,
        latch: CountDownLatch
    ) {
        // These four keep parameter order and are passed straight on by the else branch.
        this.taskType = 9
        this.arg0 = target
        this.arg1 = other
        this.arg2 = context
        this.arg3 = latch
    }
    // endregion

    // region public-methods
    /** Run the task. */
    override fun run() {
        // Types 0 to 8 are matched explicitly; any other value, here 9 from the last constructor,
        // falls to else.
        when (this.taskType) {
            // Event prediction
            0 -> {
                val viewData = this.arg0 as JSONObject
                val buttonText = this.arg1 as String
                val eventPredictor = this.arg2 as EventPredictor
                val pathId = this.arg3 as String
                // While CrashGuard has EventPredictor disabled, no prediction runs and nothing is
                // stored for pathId.
                if (CrashGuard.isDisabled(EventPredictor::class.java)) {
                    return
                }
                try {
                    // The name from StringProvider, lowercased with the default locale, is passed
                    // to both feature extractors as their locale argument.
                    val locale = (StringProvider.getName(AppContextProvider.getContext()) as String)
                        .lowercase(Locale.getDefault())
                    val features =
                        PredictionFeatures.extractFeatures(viewData, locale)
                    val oneHotFeatures =
                        PredictionFeatures.extractText(buttonText, eventPredictor.pageKey, locale)
                    // A null feature set ends the job without a prediction; the text features are
                    // used only once dense features exist.
                    if (features != null) {
                        // One row of dense features and one row of text features go in, so index 0
                        // of the result is the predicted event for this view.
                        val predictionResults = PredictionEngine.predict(
                            PredictionEngine.Task.MTML_APP_EVENT_PREDICTION, arrayOf(features),
                            arrayOf(oneHotFeatures)
                        )
                        if (predictionResults != null) {
                            val event = predictionResults[0]
                            // The prediction is stored under pathId even when it is "other"; only
                            // other event names go on to analytics, together with the button text
                            // and features.
                            PredictionStore.addPrediction(pathId, event)
                            if (event != "other") {
                                EventPredictor.analytics.processPrediction(event, buttonText, features)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // ignored
                } catch (t: Throwable) {
                    // Throwables that are not Exceptions, such as Errors, reach CrashGuard keyed
                    // by EventPredictor, while ordinary exceptions are dropped by the catch above.
                    CrashGuard.handle(t, EventPredictor::class.java)
                }
            }

            // Event scheduler
            1 -> {
                val scheduler = this.arg0 as EventScheduler
                val context = this.arg1 as EventContext
                val data = this.arg2 as EventData
                try {
                    // Backends are looked up by the name the context carries; a missing entry only
                    // logs a warning, and the event is not dispatched.
                    val backend: TransportBackend? = scheduler.backends[context.getBackendName()]
                    if (backend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            context.getBackendName()
                        )
                        EventScheduler.logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        // The backend decorates the data first, then a DispatchTask carrying the
                        // decorated data is run through the scheduler's guard.
                        val decorated = backend.decorate(data)
                        scheduler.guard.runGuarded(DispatchTask(scheduler, context, decorated))
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, the decoration or the guard call is logged
                    // rather than thrown out of run().
                    EventScheduler.logger.warning("Error scheduling event " + e.message)
                }
            }

            // Product detail service completion
            2 -> {
                val serviceCallCount = this.arg0 as Ref.ObjectRef<AtomicInteger>
                val handleServiceComplete = this.arg1 as Ref.BooleanRef
                val pageServicesOnComplete = this.arg2 as BooleanCallback
                val idServiceComplete = this.arg3 as Ref.BooleanRef

                // The shared counter is decremented, and the result is wrapped in a new
                // AtomicInteger stored back in the ObjectRef; for example, 3 outstanding calls
                // become 2 and nothing else happens.
                val remainingCalls =
                    AtomicInteger((serviceCallCount.element as AtomicInteger).decrementAndGet())
                serviceCallCount.element = remainingCalls
                // At 0 or below, this service marks itself complete, and the page callback fires
                // with true only if the id service has already finished; otherwise nothing is
                // called here.
                if (remainingCalls.get() < 1) {
                    handleServiceComplete.element = true
                    if (idServiceComplete.element) {
                        pageServicesOnComplete.onResult(true)
                    }
                }
            }

            // Scan preview authentication failure
            3 -> {
                val callback = this.arg0 as ScanActivity.PreviewAuthCallback
                val statusCode = this.arg1 as String
                val exception = this.arg2 as ApiException
                val request = this.arg3 as AuthenticateDto
                // Hides the spinner, then logs the failed call against the preview authenticate
                // path with its status code.
                callback.scanActivity.progressBar.visibility = View.GONE
                RequestErrorLogger.logRequestFailure(
                    request, exception, "Vendora", "/authenticate/preview", statusCode
                )
                val activity = callback.scanActivity
                // Saves the activity's current previewAccessToken and sets hasPreview to false,
                // committed with apply().
                activity.preferences.edit()
                    .putString("previewAccessToken", activity.previewAccessToken)
                    .putBoolean("hasPreview", false)
                    .apply()
                // Hides the preview views and clears the preview state by passing null.
                activity.previewLayout.visibility = View.GONE
                activity.previewBadge.visibility = View.GONE
                activity.updatePreviewState(null)
            }

            // Variant availability check
            4 -> {
                val shopifyResult = this.arg0 as ShopifyResult
                val quantities = this.arg1 as LinkedHashMap<String, Int>
                val callback = this.arg2 as CompletionCallback
                val query = this.arg3 as QueryRootQuery

                // Any non-success result, and any success whose variant list is null or empty, is
                // logged and reported to the callback as false.
                if (shopifyResult is ShopifyResult.ShopifySuccess) {
                    val checkout = shopifyResult.response.checkout
                    if (checkout != null && (checkout as QueryRoot).r() != null && (shopifyResult.response.checkout as QueryRoot).r().size > 0) {
                        val variants: List<Node> = (shopifyResult.response.checkout as QueryRoot).r()
                        val quantityChanges: MutableMap<String, Int> =
                            HashMap()
                        // quantityChanges maps a variant id to the quantity the cart should be set to. It
                        // is filled only with variants that need a change.
                        for (node in variants) {
                            if (node != null) {
                                val variant = node as ProductVariant
                                // Variants whose t() is null are skipped entirely, neither capped
                                // nor set to 0.
                                if (variant.t() == null) {
                                    continue
                                }
                                // When n() is true the variant stays in the cart and can only be
                                // capped; otherwise control falls through below, and the variant
                                // is set to 0 if the cart holds it.
                                if (variant.n() != null && variant.n()) {
                                    val id: String = node.id.a

                                    // Looks up the local product for this variant to learn whether
                                    // its stock check is skipped; if the lookup throws, the flag
                                    // stays false and capping still applies.
                                    var stockCheckSkipped = false
                                    try {
                                        stockCheckSkipped = RealmQueries.findProduct(
                                            Realm.getDefaultInstance(),
                                            RealmQueries.findVariant(Realm.getDefaultInstance(), id).getProductId()
                                        ).isStockCheckSkipped()
                                    } catch (e: Exception) {
                                    }

                                    // Caps the requested quantity at the available stock
                                    if (!stockCheckSkipped && (variant.t() == null || variant.t() >= 1) &&
                                        quantities[variant.id.a]!! > variant.t()
                                    ) {
                                        // Example: 5 requested against a t() of 3 records 3 for
                                        // that variant id.
                                        val quantity =
                                            if (variant.t() < 0) 0 else variant.t()
                                        quantityChanges[variant.id.a] = quantity
                                    }
                                    continue
                                }
                                // Variants whose n() is not true are set to 0 only if the cart
                                // holds an item under that id, so variants absent from the cart
                                // add no change.
                                if (BelritoApplication.instance.getCartItems()[node.id.a] != null) {
                                    quantityChanges[variant.id.a] = 0
                                }
                            }
                        }
                        // The two-argument call carries only the variants that need a change; when
                        // there are none, the callback gets just true.
                        if (quantityChanges.size > 0) {
                            callback.onResult(true, quantityChanges)
                        } else {
                            callback.onResult(true)
                        }
                    } else {
                        // Logged under the getProductVariantsByIds name with no status code, in
                        // the same way as the non-success branch below.
                        RequestErrorLogger.logRequestFailure(
                            query, shopifyResult, "Shopify", "getProductVariantsByIds", null
                        )
                        callback.onResult(false)
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(
                        query, shopifyResult, "Shopify", "getProductVariantsByIds", null
                    )
                    callback.onResult(false)
                }
            }

            // Delete account failure
            5 -> {
                val request = this.arg0 as CustomerInfoRequestDto
                val requestId = this.arg1 as String
                val callback = this.arg2 as CompletionCallback
                val exception = this.arg3 as ApiException
                // Logs the failed account deletion request with its request id, then hands false
                // and the exception message to the callback.
                RequestErrorLogger.logRequestFailure(
                    request, exception, "Vendora", "/api/config/deleteAccount", requestId
                )
                callback.onResult(false, exception.message)
            }

            // Rich text conversion failure
            6 -> {
                val exception = this.arg0 as ApiException
                val productId = this.arg1 as String
                val callback = this.arg2 as CompletionCallback
                val locale = this.arg3 as String
                // Logs under the rich text conversion path with the locale in the last slot, where
                // other branches pass a status code or request id.
                RequestErrorLogger.logRequestFailure(
                    productId, exception, "Vendora", "api/config/convert/shopify-pdp-richtext", locale
                )
                callback.onResult(false, exception.message)
            }

            // Rating summary
            7 -> {
                val activity = this.arg0 as Theme1ProductDetailActivity
                val ratingLayout = this.arg1 as LinearLayout
                val ratingBar = this.arg2 as MaterialRatingBar
                val reviewTv = this.arg3 as TextView
                // Shows the layout, writes the review count in parentheses (12 becomes "(12)"),
                // sets the bar from the activity's reviewSummary, and makes the whole layout open
                // a RatingClickListener when tapped.
                ratingLayout.setVisibility(View.VISIBLE)
                reviewTv.setText(
                    "(" + activity.reviewSummary.reviewCount + ")"
                )
                ratingBar.setRating(activity.reviewSummary.rating)
                ratingLayout.setOnClickListener(RatingClickListener(activity))
            }

            // UXCam
            8 -> {
                // Passes arg3 before arg2, so ga_2.a receives the values in constructor parameter
                // order.
                ga_2.a(this.arg0 as ga_2, this.arg1 as List<*>, this.arg3 as fz, this.arg2 as ej)
            }

            // UXCam
            else -> {
                // The four values are passed to hi.a in the order they were stored.
                hi.a(this.arg0 as hi, this.arg1 as ii, this.arg2 as Context, this.arg3 as CountDownLatch)
            }
        }
    }
    // endregion

    // region fields
    val arg0: Any?

    val arg1: Any?

    val arg3: Any?

    val arg2: Any?

    val taskType: Int
    // endregion
}
