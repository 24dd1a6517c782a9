/*
 * Wraps one deferred callback result in a Runnable. Each constructor stores a branch code in type,
 * an owner object in receiver, an outcome flag in success and a result or helper object in
 * payload. run() later switches on type, casts receiver and payload back to the types that
 * constructor took, and updates screens, preferences, Realm or analytics. The same class thus
 * serves basket, address, review, pickup, notification, loyalty, product-detail, startup-config
 * and notification-delegate callbacks. The casts are unchecked, so type must always match the
 * constructor that set it; a mismatch fails with a cast exception inside run().
 */
package app.dispatch2

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.shopify.CachedDataLoader
import app.shopify.DataLoadCallback
import app.shopify.InitialDataCallback
import app.shopify.ProductHelper
import app.shopify.RequestErrorLogger
import app.shopify.ResponseCallback
import app.shopify.ShopRequests

import app.callback.AlertDialogHelper
import app.callback.BooleanCallback
import app.callback.FastActionTranslationCallback
import app.callback.DialogActionListener
import app.callback.DialogClickListener
import app.callback.PageSaveTask
import app.callback.ProductMapper
import app.callback.RealmQueries
import app.callback.ResultMainThreadCallback
import app.callback.TranslationHelper

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonBasketActivity
import com.belrito.base.activity.CommonChooseAdressActivity
import com.belrito.base.activity.CommonForgotPasswordActivity
import com.belrito.base.activity.CommonMultiStoreListActivity
import com.belrito.base.activity.CommonOrderNoteActivity
import com.belrito.base.activity.CustomizeProductDetailActivity
import com.belrito.base.adapter.CommonMultiStoreListAdapter
import com.belrito.base.adapter.LocalPickUpAdapter
import com.belrito.base.adapter.NotificationAdapter
import com.belrito.base.adapter.OrderDetailShopifyAdapter
import com.belrito.base.adapter.RecommendedProductsAdapter
import com.belrito.base.adapter.ReviewListAdapter
import com.belrito.base.fragment.CommonNotificationFragment
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments
import com.belrito.base.model.AnalyticsEvent
import com.belrito.base.util.AnalyticsManager
import com.belrito.base.util.AppUtils
import com.belrito.base.util.ConfigManager
import com.belrito.base.util.BelritoAlertDialogBuilder
import com.belrito.theme1.activity.Theme1ProductDetailActivity
import com.belrito.theme1.adapter.Theme1ItemListAdapter

import io.realm.Realm
import io.realm.RealmList
import io.swagger.client.ApiException
import io.swagger.client.model.InitialDataConfigDto
import io.swagger.client.model.MultiStoreDto
import io.swagger.client.model.ProductReview

import app.res.R.drawable as AppDrawableRes
import app.res.R.string as AppStringRes
import app.res.R.id as AppResId

import app.handlers.ReviewSentCallback
import app.handlers.ResultCallbackImpl

import app.callback2.PickUpLocationsCallback

import q9.ID

import app.model.AppSession
import realmmodel.CachedList
import app.model.CartParser
import realmmodel.PickUpLocation
import app.model.Product
import app.model.FastActionSet

/**
 * The three fields are read-only after construction and are read only through the code stored in
 * type, so one instance always replays the same branch. Objects held in receiver and payload are
 * still changed by run(), so running an instance twice repeats its side effects, such as a counter
 * decrement or a vote increment.
 */
class CallbackResultTask : Runnable {
    /**
     * Code 0 takes a Context, the delegation switch and a completion source. run() completes the
     * source in a finally block, so a waiting Task finishes even when the configuration step
     * throws.
     */
    constructor(
        component: Context?,
        enabled: Boolean,
        completionSource: TaskCompletionSource<Void>?
    ) {
        type = 0
        receiver = component
        success = enabled
        payload = completionSource
    }

    /**
     * Code 23 takes the startup callback and the fetched initial-data config. The flag decides
     * between applying the config and reporting a failure through ProductHelper.notifyFailure.
     */
    constructor(initialDataCallback: InitialDataCallback?, success: Boolean, config: InitialDataConfigDto?) {
        type = 23
        receiver = initialDataCallback
        this.success = success
        payload = config
    }

    /**
     * Code 22 uses failedKey only when success is false. The helper's onAppOpen runs for both
     * outcomes.
     */
    constructor(helper: ProductHelper?, success: Boolean, failedKey: String?) {
        type = 22
        receiver = helper
        this.success = success
        payload = failedKey
    }

    /**
     * Code 21 expects result[0] to be the review-sort list on success. On the final failure it
     * expects result[0] to be an ApiException or null and result[1] to be an Int attempt count.
     */
    constructor(helper: ProductHelper?, success: Boolean, result: Array<Any?>?) {
        type = 21
        receiver = helper
        this.success = success
        payload = result
    }

    /**
     * Code 2 differs from code 3 only by the second parameter's type, String versus ArrayList, and
     * overload resolution picks the code. Passing a bare null literal there would be ambiguous to
     * the compiler. Here the flag is the refresh argument for loadCheckout, not a request result.
     */
    constructor(activity: CommonBasketActivity?, checkoutKey: String?, refresh: Boolean) {
        type = 2
        receiver = activity
        payload = checkoutKey
        success = refresh
    }

    /**
     * Code 3 forwards the lines list unchanged to addLines, together with the refresh flag.
     */
    constructor(activity: CommonBasketActivity?, lines: ArrayList<*>?, refresh: Boolean) {
        type = 3
        receiver = activity
        payload = lines
        success = refresh
    }

    /**
     * Code 1 is the result-array form used after a checkout request. When present, result[0] is
     * read as a map with an error entry and a message entry.
     */
    constructor(activity: CommonBasketActivity?, success: Boolean, result: Array<Any?>?) {
        type = 1
        receiver = activity
        this.success = success
        payload = result
    }

    /**
     * Code 5 receives the address-list adapter after an address request. On failure, result[0]
     * carries the text to show, if there is one.
     */
    constructor(adapter: CommonChooseAdressActivity.AddressAdapter?, success: Boolean, result: Array<Any?>?) {
        type = 5
        receiver = adapter
        this.success = success
        payload = result
    }

    /**
     * Code 4 is the pickup-location result for the address screen. result[0] must be a List whose
     * elements are PickUpLocation objects.
     */
    constructor(activity: CommonChooseAdressActivity?, success: Boolean, result: Array<Any?>?) {
        type = 4
        receiver = activity
        this.success = success
        payload = result
    }

    /**
     * Code 7 is the password-reset outcome. On failure, result[0] is cast to String? and shown as
     * the warning text.
     */
    constructor(activity: CommonForgotPasswordActivity?, success: Boolean, result: Array<Any?>?) {
        type = 7
        receiver = activity
        this.success = success
        payload = result
    }

    /**
     * Code 9 is the order-note save outcome. The loading layout is hidden before either outcome is
     * handled.
     */
    constructor(activity: CommonOrderNoteActivity?, success: Boolean, result: Array<Any?>?) {
        type = 9
        receiver = activity
        this.success = success
        payload = result
    }

    /**
     * Code 10 is one of the customize screen's requests reporting back. The callback fires when
     * the activity's pendingRequests counter drops below 1, or at once on failure.
     */
    constructor(activity: CustomizeProductDetailActivity?, success: Boolean, callback: BooleanCallback?) {
        type = 10
        receiver = activity
        this.success = success
        payload = callback
    }

    /**
     * Codes 11, 12, 18 and 25 share this shape: a view holder, the dialog shown while the product
     * loaded, and whether it loaded. Each of these branches dismisses the dialog first and opens
     * the product screen only when the flag is true.
     */
    constructor(holder: OrderDetailShopifyAdapter.ItemViewHolder?, dialog: AlertDialog?, success: Boolean) {
        type = 11
        receiver = holder
        payload = dialog
        this.success = success
    }

    /**
     * Code 12 reads the product id from the adapter's list at the holder's adapter position at the
     * moment run() executes, not when this task is built.
     */
    constructor(holder: RecommendedProductsAdapter.RecommendedProductHolder?, dialog: AlertDialog?, success: Boolean) {
        type = 12
        receiver = holder
        payload = dialog
        this.success = success
    }

    /**
     * Code 13 uses the flag to pick which counter to raise. True raises the helpful count and
     * false raises the unhelpful count, both on the review object passed here.
     */
    constructor(adapter: ReviewListAdapter?, success: Boolean, review: ProductReview?) {
        type = 13
        receiver = adapter
        this.success = success
        payload = review
    }

    /**
     * Code 15 handles the shipping screen's email submission. On success, the text in the owner's
     * email field is stored and its web view reloaded.
     */
    constructor(callback: CommonShippingFragment.EmailCallback?, success: Boolean, result: Array<Any?>?) {
        type = 15
        receiver = callback
        this.success = success
        payload = result
    }

    /**
     * Code 17 expects result[0] to be the HTML fragment that is loaded into the fragment's web
     * view under the shop's domain.
     */
    constructor(fragment: LoyaltyLionFragment?, success: Boolean, result: Array<Any?>?) {
        type = 17
        receiver = fragment
        this.success = success
        payload = result
    }

    /**
     * Code 18 is for the search screen's product holder. The opened product id comes from the
     * holder's item value, cast to Product.
     */
    constructor(
        holder: SearchRecentAndPopularFragments.ProductAdapter.ProductViewHolder?,
        dialog: AlertDialog?,
        success: Boolean
    ) {
        type = 18
        receiver = holder
        payload = dialog
        this.success = success
    }

    /**
     * Code 24 expects result[0] to hold the recommended products for the detail screen, as a
     * RealmList.
     */
    constructor(activity: Theme1ProductDetailActivity?, success: Boolean, result: Array<Any?>?) {
        type = 24
        receiver = activity
        this.success = success
        payload = result
    }

    /**
     * Code 25 has no case of its own in run(). It is reached through the else branch, so any code
     * without a matching case is handled as this holder shape.
     */
    constructor(holder: Theme1ItemListAdapter.ItemListHolder?, dialog: AlertDialog?, success: Boolean) {
        type = 25
        receiver = holder
        payload = dialog
        this.success = success
    }

    /**
     * Code 6 receives the dialog shown while the review was sent. run() dismisses it before
     * showing the result dialog.
     */
    constructor(callback: ReviewSentCallback?, dialog: AlertDialog?, success: Boolean) {
        type = 6
        receiver = callback
        payload = dialog
        this.success = success
    }

    /**
     * Code 16 applies the same pickup-selection rule as code 4, but against the fragment's
     * recycler. Here the recycler's adapter is asserted non-null with !! rather than checked.
     */
    constructor(callback: PickUpLocationsCallback?, success: Boolean, result: Array<Any?>?) {
        type = 16
        receiver = callback
        this.success = success
        payload = result
    }

    /**
     * The leading Boolean keeps this overload apart from the ones whose result array comes last.
     * For code 14, the result holds the page number, the new items and the has-more flag at
     * indices 0, 1 and 2.
     */
    constructor(success: Boolean, fragment: CommonNotificationFragment?, result: Array<Any?>?) {
        type = 14
        this.success = success
        receiver = fragment
        payload = result
    }

    /**
     * For code 19, receiver holds a plain checkout id string rather than an owner object. The
     * callback is passed on or told false.
     */
    constructor(success: Boolean, id: String?, callback: ResponseCallback?) {
        type = 19
        this.success = success
        receiver = id
        payload = callback
    }

    /**
     * Code 20 expects the map to hold a CachedList key mapped to its RealmList of items. Only the
     * first entry the iterator yields is written.
     */
    constructor(success: Boolean, entries: HashMap<*, *>?, callback: BooleanCallback?) {
        type = 20
        this.success = success
        receiver = entries
        payload = callback
    }

    /**
     * The argument order is reversed here: receiver holds the result array and payload holds the
     * activity. The branch for code 8 reads them the same way.
     */
    constructor(success: Boolean, result: Array<Any?>?, activity: CommonMultiStoreListActivity?) {
        type = 8
        this.success = success
        receiver = result
        payload = activity
    }

    /**
     * Each branch returns right after its work, so only one body runs per call. No branch checks
     * that the stored objects have the expected types before casting.
     */
    override fun run() {
        // Stays empty unless code 5 finds a stored checkout id. Code 1 passes it unchanged, as two
        // arguments, to the request logger.
        var checkoutId = ""
        when (type) {
            // Code 2 reloads the checkout for the stored key, with the flag as the refresh
            // argument.
            2 -> (receiver as CommonBasketActivity).loadCheckout(payload as String?, success)
            // castTo only changes the static list type for addLines. No element is checked or
            // copied.
            3 -> (receiver as CommonBasketActivity).addLines((payload as ArrayList<*>?).castTo(), success)
            0 -> {
                val context: Context = receiver as Context
                val enabled = success
                val completionSource = payload as TaskCompletionSource<Void>
                try {
                    // Outside an incoming binder call, getCallingUid returns this process's own
                    // uid, so local calls pass. A call served for another uid only logs an error
                    // and changes nothing, yet the completion source is still completed below.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                    } else {
                        // Preferences are read from applicationContext when it is non-null, and
                        // from the given context otherwise.
                        var applicationContext: Context? = context.applicationContext
                        if (applicationContext == null) {
                            applicationContext = context
                        }
                        val sharedPreferences: SharedPreferences =
                            applicationContext!!.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                        val edit: SharedPreferences.Editor = sharedPreferences.edit()
                        // Records in the messaging preference file that the proxy setup ran.
                        // apply() writes this asynchronously.
                        edit.putBoolean("proxy_notification_initialized", true)
                        edit.apply()
                        val notificationManager =
                            context.getSystemService(NotificationManager::class.java) as NotificationManager
                        // Enabling sets the com.google.android.gms package as notification
                        // delegate. Disabling clears the delegate only when that package currently
                        // holds it, so a delegate set to any other package is left in place.
                        if (enabled) {
                            notificationManager.setNotificationDelegate("com.google.android.gms")
                        } else if ("com.google.android.gms" == notificationManager.getNotificationDelegate()) {
                            notificationManager.setNotificationDelegate(null)
                        }
                    }
                } finally {
                    // trySetResult completes the Task with a null result and returns false instead
                    // of throwing if the source was already completed.
                    completionSource.trySetResult(null)
                }
                return
            }
            1 -> {
                val commonBasketActivity: CommonBasketActivity = receiver as CommonBasketActivity
                val result: Array<Any?>? = payload as Array<Any?>?
                val relativeLayout: RelativeLayout? = commonBasketActivity.loadingLayout
                // Hides the loading overlay, when the activity has one, before either outcome is
                // handled.
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE)
                }
                if (success) {
                    // With no active checkout, the first stored checkout key is loaded with
                    // refresh on. The key set's iteration order decides which key comes first, and
                    // an empty set makes get() throw NoSuchElementException. A null set does
                    // nothing.
                    if (!BelritoApplication.instance.hasActiveCheckout()) {
                        val checkoutKeys: Set<String>? = BelritoApplication.instance.getCheckoutKeys()
                        if (checkoutKeys != null) {
                            commonBasketActivity.loadCheckout(checkoutKeys.stream().findFirst().get() as String, true)
                        }
                    } else {
                        // With an active checkout, the basket contents and the checkout button are
                        // refreshed from it.
                        commonBasketActivity.updateBasket()
                        commonBasketActivity.updateCheckoutButton()
                    }
                } else {
                    // The failure is logged and reported before the result is inspected, so it is
                    // recorded even when no result array arrived.
                    RequestErrorLogger.logRequestFailure(checkoutId, checkoutId, "WARNING", "checkout null reCreateCheckout", null)
                    AppUtils.reportCheckoutFailure("reCreateCheckout")
                    // A missing or empty result array ends the branch here without any dialog.
                    if (result == null || result.size == 0) {
                        return
                    }
                    // result[0] must be a HashMap whose error entry is a Boolean; a missing entry
                    // fails this cast. When the dialog is shown, its text is the map's message, or
                    // the generic error string if the map has none.
                    if (!((result[0] as HashMap<*, *>).get("error") as Boolean)) {
                        AlertDialogHelper(commonBasketActivity).showMessageDialog(
                            AppDrawableRes.warning_icon,
                            commonBasketActivity.getString(AppStringRes.alert_title_warning).toUpperCase(),
                            if ((result[0] as HashMap<*, *>).get("message") != null) (result[0] as HashMap<*, *>).get("message") as String? else commonBasketActivity.getString(
                                AppStringRes.ann_error_has_occured
                            ),
                            commonBasketActivity.getString(AppStringRes.button_title_ok).toUpperCase(),
                            null,
                            false
                        )
                    }
                }
                return
            }
            4 -> {
                val commonChooseAdressActivity = receiver as CommonChooseAdressActivity
                // Nothing changes unless the request succeeded and returned at least one element.
                val result = payload as Array<Any?>?
                if (success && result != null && result.size != 0) {
                    // A stored selection is kept when its id is in the new list; otherwise the
                    // first location becomes the selection. Example: stored id B with list [A, C]
                    // selects A, while stored id C changes nothing. An empty list throws at index
                    // 0 whenever a new selection is needed.
                    if (!TextUtils.isEmpty(AppUtils.getSelectedPickUpLocationId())) {
                        var containsSelectedPickUpLocation = false
                        for (location in result[0] as List<*>) {
                            if ((location as PickUpLocation).getId() == AppUtils.getSelectedPickUpLocationId()) {
                                containsSelectedPickUpLocation = true
                                break
                            }
                        }
                        if (!containsSelectedPickUpLocation) {
                            // Clears the stored selection, then stores the first location of the
                            // new list and refreshes the recycler if it has an adapter.
                            AppUtils.clearSelectedPickUpLocation()
                            AppUtils.setSelectedPickUpLocation((result[0] as List<*>)[0] as PickUpLocation)
                            if (commonChooseAdressActivity.pickUpRecycler != null && commonChooseAdressActivity.pickUpRecycler!!.getAdapter() != null) {
                                commonChooseAdressActivity.pickUpRecycler!!.getAdapter()!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        AppUtils.setSelectedPickUpLocation((result[0] as List<*>)[0] as PickUpLocation)
                        if (commonChooseAdressActivity.pickUpRecycler != null && commonChooseAdressActivity.pickUpRecycler!!.getAdapter() != null) {
                            commonChooseAdressActivity.pickUpRecycler!!.getAdapter()!!.notifyDataSetChanged()
                        }
                    }
                    // The adapter's locations are replaced on every successful path, whichever
                    // selection step ran, and the adapter is notified again after the swap.
                    if (!(commonChooseAdressActivity.pickUpRecycler == null || commonChooseAdressActivity.pickUpRecycler!!.getAdapter() == null)) {
                        val pickUpAdapter: LocalPickUpAdapter = commonChooseAdressActivity.pickUpRecycler!!.getAdapter() as LocalPickUpAdapter
                        pickUpAdapter.locations = (result[0] as List<*>?).castTo()
                        pickUpAdapter.notifyDataSetChanged()
                    }
                }
                return
            }
            5 -> {
                val addressAdapter = receiver as CommonChooseAdressActivity.AddressAdapter
                // A missing result counts as failure even when the flag is true.
                val result = payload as Array<Any?>?
                if (!success || result == null) {
                    // Re-enables the add button and hides progress before the warning appears.
                    addressAdapter.activity.addButton.setEnabled(true)
                    addressAdapter.activity.progressLayout.setVisibility(View.GONE)
                    val activity = addressAdapter.activity
                    // The message is result[0].toString() when present and non-null, and the
                    // generic error string otherwise.
                    AlertDialogHelper(activity).showWarningDialog(
                        (if (result == null || result.size == 0 || result[0] == null) activity!!.getString(AppStringRes.ann_error_has_occured) else result[0]).toString(),
                        addressAdapter.activity.getString(AppStringRes.button_title_ok).toUpperCase(),
                        null,
                        false
                    )
                } else {
                    // Opens a Realm instance only to read the stored checkout id, then closes it.
                    // checkoutId stays empty when there is no checkout or its id is empty.
                    val checkoutRealm = Realm.getDefaultInstance()
                    val checkout = RealmQueries.findCheckout(checkoutRealm)
                    if (checkout != null && !TextUtils.isEmpty(checkout.checkoutId())) {
                        // extractId receives the raw checkout id wrapped in ID, and its result is
                        // turned into a String.
                        checkoutId = AppUtils.extractId(
                            ID(
                                checkout.checkoutId())
                        ).toString()
                    }
                    checkoutRealm.close()
                    ConfigManager.getInstance()
                    // Reuses the manager's shared event object, overwriting its type, source,
                    // platform and data before sending it.
                    val analyticsManager = AnalyticsManager.getInstance()
                    val analyticsEvent = analyticsManager.event
                    analyticsEvent.type = AnalyticsEvent.EventType.ADDRESS_DELETED.toString()
                    analyticsEvent.source = AnalyticsEvent.EventSource.CHECKOUT.toString()
                    analyticsEvent.platform = "ANDROID"
                    analyticsEvent.data = null
                    analyticsManager.send(analyticsEvent)
                    // Checkout-level tracking is sent only when a checkout id was found above.
                    if (!(checkoutId == null || TextUtils.isEmpty(checkoutId))) {
                        AnalyticsManager.getInstance().trackCheckout(checkoutId, AnalyticsEvent.EventType.ADDRESS_DELETED.toString())
                    }
                    // Reloads the address list once the success side effects are done.
                    addressAdapter.activity.loadAddresses()
                }
                return
            }
            6 -> {
                val reviewSentCallback = receiver as ReviewSentCallback
                val dialog = payload as AlertDialog
                // The sending dialog is dismissed first, for both outcomes.
                dialog.dismiss()
                if (success) {
                    val activity = reviewSentCallback.activity
                    val alertDialogHelper = AlertDialogHelper(activity)
                    val message = activity.getString(AppStringRes.write_review_alert_message_success)
                    // The button title comes from the activity's strings. The null check further
                    // down falls back to the application resources.
                    var buttonTitle: String? = reviewSentCallback.activity.getString(AppStringRes.button_title_ok).toUpperCase()
                    // Passed to the confirm button's listener below, together with the helper.
                    val onConfirm = app.handlers.ScreenFollowUpRunnable(reviewSentCallback)
                    val title = BelritoApplication.instance.getResources().getString(AppStringRes.write_review_alert_title_success).toUpperCase()
                    // The builder is stored on the helper so the font and button calls below act
                    // on this same dialog.
                    alertDialogHelper.dialogBuilder = BelritoAlertDialogBuilder(
                        alertDialogHelper.context,
                        title,
                        message,
                        null,
                        null,
                        AppDrawableRes.order_success_icon,
                        -1
                    )
                    // The dialog is shown before fonts and the button are set, so those calls
                    // change the views of the visible dialog.
                    alertDialogHelper.dialogBuilder.show()
                    AlertDialogHelper.applyBuilderFonts(alertDialogHelper.dialogBuilder, alertDialogHelper.context)
                    if (buttonTitle == null) {
                        buttonTitle = BelritoApplication.instance.getResources().getString(AppStringRes.button_title_ok).toUpperCase()
                    }
                    // The confirm button is set up only when the builder exposes one. Without it,
                    // the dialog shows with no configured button.
                    if (alertDialogHelper.dialogBuilder.getConfirmButton() != null) {
                        alertDialogHelper.dialogBuilder.getConfirmButton().setVisibility(View.VISIBLE)
                        alertDialogHelper.dialogBuilder.getConfirmButton().setText(buttonTitle!!.toUpperCase())
                        AlertDialogHelper.styleButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getConfirmButton())
                        alertDialogHelper.dialogBuilder.getConfirmButton().setOnClickListener(DialogActionListener(alertDialogHelper, onConfirm))
                    }
                } else {
                    val activity = reviewSentCallback.activity
                    val alertDialogHelper = AlertDialogHelper(activity)
                    // On failure, only the generic error text is shown; no detail from the request
                    // is used.
                    alertDialogHelper.showWarningDialog(
                        activity.getString(AppStringRes.ann_error_has_occured),
                        reviewSentCallback.activity.getString(AppStringRes.button_title_ok).toUpperCase(),
                        null,
                        false
                    )
                }
                return
            }
            7 -> {
                val forgotPasswordActivity = receiver as CommonForgotPasswordActivity
                val result = payload as Array<Any?>?
                if (success) {
                    // Follows the same success-dialog steps as code 6, with a thank-you title, a
                    // reset message and the activity's own context.
                    val alertDialogHelper = AlertDialogHelper(forgotPasswordActivity)
                    // Wrapped in the confirm button's click listener below, which runs when the
                    // user confirms.
                    val onConfirm = app.tasks.DeferredFollowUpRunnable(forgotPasswordActivity)
                    val title = BelritoApplication.instance.getResources().getString(AppStringRes.application_alert_message_thank_you).toUpperCase()
                    val message = BelritoApplication.instance.getResources().getString(AppStringRes.reset_password_alert_message_success)
                    alertDialogHelper.dialogBuilder = BelritoAlertDialogBuilder(
                        forgotPasswordActivity,
                        title,
                        message,
                        null,
                        null,
                        AppDrawableRes.order_success_icon,
                        -1
                    )
                    alertDialogHelper.dialogBuilder.show()
                    AlertDialogHelper.applyBuilderFonts(alertDialogHelper.dialogBuilder, alertDialogHelper.context)
                    // Unlike code 6, the confirm button is styled and used without a null check.
                    AlertDialogHelper.styleButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getConfirmButton())
                    alertDialogHelper.dialogBuilder.getConfirmButton().setText(
                        BelritoApplication.instance.getResources().getString(AppStringRes.button_title_ok).toUpperCase()
                    )
                    alertDialogHelper.dialogBuilder.getConfirmButton().setOnClickListener(DialogClickListener(alertDialogHelper, onConfirm, 16))
                    alertDialogHelper.dialogBuilder.getConfirmButton().setVisibility(View.VISIBLE)
                } else {
                    // result[0] must be a String or null; any other element type fails this cast.
                    AlertDialogHelper(forgotPasswordActivity).showWarningDialog(
                        (if (result == null || result.size == 0) forgotPasswordActivity.getString(AppStringRes.ann_error_has_occured) else result[0]) as String?,
                        forgotPasswordActivity.getString(AppStringRes.button_title_ok).toUpperCase(),
                        null,
                        false
                    )
                }
                return
            }
            8 -> {
                val result = receiver as Array<Any?>?
                val commonMultiStoreListActivity = payload as CommonMultiStoreListActivity
                // The store list is replaced only on a successful, non-empty result; otherwise the
                // screen keeps its current stores.
                if (success && result != null && result.size != 0) {
                    val adapter: CommonMultiStoreListAdapter = commonMultiStoreListActivity.adapter
                    // This cast is unchecked, so element types are not verified until the adapter
                    // reads them.
                    adapter.list = result[0] as List<MultiStoreDto>
                    adapter.notifyDataSetChanged()
                }
                return
            }
            9 -> {
                val commonOrderNoteActivity = receiver as CommonOrderNoteActivity
                val result = payload as Array<Any?>?
                commonOrderNoteActivity.loadingLayout.setVisibility(View.GONE)
                if (success) {
                    // Hands RESULT_OK back to the calling screen and closes the note screen.
                    commonOrderNoteActivity.setResult(Activity.RESULT_OK)
                    commonOrderNoteActivity.finish()
                } else {
                    // result[0] must be a non-null String here when present; a null array, empty
                    // array or null element falls back to the generic error text.
                    AlertDialogHelper(commonOrderNoteActivity).showWarningDialog(
                        (if (result == null || result.size == 0 || result[0] == null) commonOrderNoteActivity.getString(AppStringRes.ann_error_has_occured) else result[0]) as String,
                        commonOrderNoteActivity.getString(AppStringRes.button_title_ok).toUpperCase(),
                        null,
                        false
                    )
                }
                return
            }
            10 -> {
                val customizeProductDetailActivity = receiver as CustomizeProductDetailActivity
                val callback = payload as BooleanCallback?
                if (success) {
                    // Each success lowers the activity's shared counter, and the callback fires
                    // once the counter drops below 1. Example: 2 becomes 1 with no call, then 1
                    // becomes 0 and onResult(true) is called. A further success would reach -1 and
                    // call again.
                    customizeProductDetailActivity.pendingRequests--
                    if (customizeProductDetailActivity.pendingRequests < 1) {
                        callback!!.onResult(true)
                    }
                } else {
                    // A failure reports false at once without touching the counter, so later
                    // successes can still report true.
                    callback!!.onResult(false)
                }
                return
            }
            11 -> {
                val orderHolder = receiver as OrderDetailShopifyAdapter.ItemViewHolder
                val dialog = payload as AlertDialog
                dialog.dismiss()
                if (success) {
                    // The product screen class comes from getActivityClass. The one-element id
                    // list with position 0 opens only this holder's product.
                    val intent = Intent(orderHolder.context, AppUtils.getActivityClass("productDetail", true))
                    intent.putExtra("productId", orderHolder.productId)
                    intent.putExtra("productIdList", arrayOf<String>(orderHolder.productId))
                    intent.putExtra("position", 0)
                    orderHolder.context.startActivity(intent)
                }
                return
            }
            12 -> {
                val recommendedProductHolder = receiver as RecommendedProductsAdapter.RecommendedProductHolder
                val dialog = payload as AlertDialog
                dialog.dismiss()
                if (success) {
                    val intent = Intent(
                        recommendedProductHolder.adapter.context,
                        AppUtils.getActivityClass(
                            "productDetail",
                            true
                        )
                    )
                    // Only the id list is sent here, without the productId or position extras that
                    // the other holder branches add.
                    intent.putExtra(
                        "productIdList",
                        arrayOf<String>(
                            recommendedProductHolder.adapter.products[recommendedProductHolder.getAdapterPosition()].getId()
                        )
                    )
                    recommendedProductHolder.adapter.context.startActivity(intent)
                }
                return
            }
            13 -> {
                val reviewListAdapter = receiver as ReviewListAdapter
                val review = payload as ProductReview?
                if (success) {
                    // Example: a helpful count of 4 becomes 5. The review must be non-null, or !!
                    // throws before any count changes.
                    review!!.setHelpfulCount(review!!.getHelpfulCount() + 1L)
                } else {
                    review!!.setUnhelpfulCount(review!!.getUnhelpfulCount() + 1L)
                }
                // The whole list is rebound because the task carries no position for the changed
                // review.
                reviewListAdapter.notifyDataSetChanged()
                return
            }
            14 -> {
                val commonNotificationFragment = receiver as CommonNotificationFragment
                val result = payload as Array<Any?>?
                if (success) {
                    // The first successful load creates the adapter and layout manager and binds
                    // them. Later loads append to the existing adapter instead.
                    if (commonNotificationFragment.isFirstLoad) {
                        commonNotificationFragment.notificationAdapter = NotificationAdapter(
                            commonNotificationFragment.requireContext(),
                            result!![1] as RealmList<CartParser>?,
                            false
                        )
                        commonNotificationFragment.notificationRecycler.setLayoutManager(
                            LinearLayoutManager(
                                commonNotificationFragment.requireContext()
                            )
                        )
                        commonNotificationFragment.notificationRecycler.setAdapter(commonNotificationFragment.notificationAdapter)
                        commonNotificationFragment.isFirstLoad = false
                    } else {
                        val adapter: NotificationAdapter? = commonNotificationFragment.notificationAdapter
                        if (adapter != null) {
                            // result[1] holds the new page's items as a RealmList, which may be
                            // null, and then nothing is appended.
                            val newItems = result!![1] as RealmList<CartParser>?
                            if (newItems != null) {
                                adapter.items?.addAll(newItems)
                            }
                            // fullRefresh forces a full rebind; otherwise only the appended range
                            // is announced. Example: 20 items after appending 5 announces an
                            // insert at 15 with count 5.
                            if (adapter.fullRefresh) {
                                adapter.notifyDataSetChanged()
                            } else if (newItems != null) {
                                val items = adapter.items
                                if (items != null) {
                                    adapter.notifyItemRangeInserted(items.size - newItems.size, newItems.size)
                                }
                            }
                        }
                    }
                    // Paging state is updated after the list, on first and later loads alike;
                    // result[0] must be an Int and result[2] a Boolean. On failure, page,
                    // isLoading and hasMore keep their values.
                    commonNotificationFragment.page = result!![0] as Int
                    commonNotificationFragment.isLoading = false
                    commonNotificationFragment.hasMore = result[2] as Boolean
                }
                return
            }
            15 -> {
                val emailCallback = receiver as CommonShippingFragment.EmailCallback
                val result = payload as Array<Any?>?
                if (success) {
                    // Reads the email field's text when run() executes, stores it under the email
                    // key, then marks it saved and reloads the web view.
                    val email = "${emailCallback.owner.emailInput.getText()}"
                    BelritoApplication.instance.preferences
                        .edit()
                        .putString("email", email)
                        .apply()
                    emailCallback.owner.emailSaved = true
                    emailCallback.owner.webView.reload()
                } else {
                    // getSafeContext supplies the dialog context, and the follow-up runnable
                    // wrapping the callback is passed with the warning.
                    val context = emailCallback.owner.getSafeContext()
                    AlertDialogHelper(context).showWarningDialog(
                        (if (result == null || result.size == 0) emailCallback.owner.getString(AppStringRes.ann_error_has_occured) else result[0]) as String?,
                        emailCallback.owner.getString(AppStringRes.button_title_ok).toUpperCase(),
                        app.tasks.DeferredFollowUpRunnable(emailCallback),
                        false
                    )
                }
                return
            }
            16 -> {
                val callback = receiver as PickUpLocationsCallback
                val result = payload as Array<Any?>?
                if (success && result != null && result.size != 0) {
                    // Applies the same keep-or-replace selection rule as code 4, including the
                    // exception on an empty list when a new selection is needed.
                    if (!TextUtils.isEmpty(AppUtils.getSelectedPickUpLocationId())) {
                        var containsSelectedPickUpLocation = false
                        for (location in result[0] as List<*>) {
                            if ((location as PickUpLocation).getId() == AppUtils.getSelectedPickUpLocationId()) {
                                containsSelectedPickUpLocation = true
                                break
                            }
                        }
                        if (!containsSelectedPickUpLocation) {
                            AppUtils.clearSelectedPickUpLocation()
                            AppUtils.setSelectedPickUpLocation((result[0] as List<*>)[0] as PickUpLocation)
                            // The recycler's adapter is asserted present here, unlike the null
                            // checks in code 4.
                            callback.fragment.pickUpRecycler.getAdapter()!!.notifyDataSetChanged()
                        }
                    } else {
                        AppUtils.setSelectedPickUpLocation((result[0] as List<*>)[0] as PickUpLocation)
                        callback.fragment.pickUpRecycler.getAdapter()!!.notifyDataSetChanged()
                    }
                    // The adapter must be a LocalPickUpAdapter. Its locations are replaced after
                    // the selection step on every successful path.
                    val pickUpAdapter = callback.fragment.pickUpRecycler.getAdapter() as LocalPickUpAdapter
                    pickUpAdapter.locations = (result[0] as List<*>?).castTo()
                    pickUpAdapter.notifyDataSetChanged()
                }
                return
            }
            17 -> {
                val fragment = receiver as LoyaltyLionFragment
                val result = payload as Array<Any?>?
                if (success) {
                    // result[0] is the raw HTML, which wrapHtml combines with the fragment's
                    // context before loading.
                    val htmlData = AppUtils.wrapHtml(fragment.getSafeContext(), result!![0] as String?)
                    val shopRealm = Realm.getDefaultInstance()
                    // The shop's domain, read from a Realm instance that is closed right after,
                    // becomes the base URL. Relative URLs in the loaded page therefore resolve
                    // against https plus that domain.
                    val domain = RealmQueries.findShop(shopRealm).domain()
                    shopRealm.close()
                    fragment.webView.loadDataWithBaseURL(
                        "https://" + domain,
                        htmlData,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null as String?
                    )
                }
                return
            }
            18 -> {
                val productHolder = receiver as SearchRecentAndPopularFragments.ProductAdapter.ProductViewHolder
                val dialog = payload as AlertDialog
                dialog.dismiss()
                if (success) {
                    val intent = Intent(
                        productHolder.adapter.fragment.getSafeContext(),
                        AppUtils.getActivityClass(
                            "productDetail",
                            true
                        )
                    )
                    // The holder's item value must be a Product; its id fills both the productId
                    // extra and the one-element id list.
                    intent.putExtra("productId", (productHolder.item.value as Product).getId())
                    intent.putExtra("productIdList", arrayOf<String>((productHolder.item.value as Product).getId()))
                    intent.putExtra("position", 0)
                    productHolder.adapter.fragment.getSafeContext().startActivity(intent)
                }
                return
            }
            19 -> {
                val id = receiver as String?
                val callback = payload as ResponseCallback
                if (success) {
                    // On success, the id and the same callback are handed to fetchCheckout. On
                    // failure, the callback gets false directly and no request is made.
                    ShopRequests.fetchCheckout(id!!, callback)
                } else {
                    callback.onResult(false)
                }
                return
            }
            20 -> {
                val cachedListItems = receiver as HashMap<*, *>?
                val callback = payload as BooleanCallback
                if (success) {
                    val realm: Realm = Realm.getDefaultInstance()
                    try {
                        // Realm's beginTransaction throws when a transaction is already open, so
                        // an open one is committed first.
                        if (realm.isInTransaction()) {
                            realm.commitTransaction()
                        }
                        realm.beginTransaction()
                        // Only the first map entry is read. A null or empty map throws here, and
                        // the catch below absorbs it.
                        val next = cachedListItems!!.entries.iterator().next()
                        val key = next.key as CachedList
                        key.setItems((next.value as RealmList<*>?).castTo())
                        // The CachedList key carries the new items and is written as
                        // insert-or-update.
                        realm.copyToRealmOrUpdate(key)
                        realm.commitTransaction()
                    } catch (e: Exception) {
                        // Any exception rolls back the open transaction and is not passed on. The
                        // callback after the finally block still receives true.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction()
                        }
                    } finally {
                        // Closed in finally so the instance is released on both paths.
                        realm.close()
                    }
                    callback.onResult(true)
                } else {
                    callback.onResult(false)
                }
                return
            }
            21 -> {
                val productHelper = receiver as ProductHelper
                val result = payload as Array<Any?>?
                if (success) {
                    // On success, the sorts are kept on the application object and saved as JSON
                    // under reviewSortJson. Then the reviewSort entry leaves pendingTasks and
                    // checkCompletion runs.
                    BelritoApplication.instance.reviewSortList = (result!![0] as ArrayList<*>?).castTo()
                    val gson: Gson = productHelper.getGson()
                    productHelper.preferences.edit().putString("reviewSortJson", gson.toJson(result[0])).apply()
                    productHelper.pendingTasks.remove("reviewSort")
                    productHelper.checkCompletion()
                } else if (productHelper.shouldRetry("reviewSort")) {
                    productHelper.loadReviewSorts()
                } else {
                    val apiException = result!![0] as ApiException?
                    val failureAttempts = result[1] as Int
                    Handler(Looper.getMainLooper()).post(CachedDataLoader(productHelper, apiException, failureAttempts, 2))
                }
                return
            }
            22 -> {
                val productHelper = receiver as ProductHelper
                val failedKey = payload as String?
                if (!success) {
                    // Only a failure marks the key as failed in AppSession; a success leaves it
                    // alone.
                    AppSession.markFailed(failedKey)
                }
                // onAppOpen runs for both outcomes, after any failure has been recorded.
                productHelper.onAppOpen()
                return
            }
            23 -> {
                val initialDataCallback: InitialDataCallback = receiver as InitialDataCallback
                val initialDataConfig =
                    payload as InitialDataConfigDto?
                if (success) {
                    // The config's inner config replaces the application's appConfig. A null
                    // config object on success makes !! throw before anything else is applied.
                    BelritoApplication.instance.appConfig = initialDataConfig!!.getConfig()
                    // The review integration on: after a web checkout's order the orders screen asks for a review.
                    BelritoApplication.instance.reviewEnabled = RealmQueries.findPendingReview(Realm.getDefaultInstance()) != null
                    // The product tracker runs when the config switches it on, with its key and collector.
                    app.analytics.Tracker.instance = if (AppSession.isTrackerEnabled()) app.analytics.Tracker.configure(
                        BelritoApplication.instance, AppSession.getConfigValue("producttracker", "sdkKey"),
                        AppSession.getConfigValue("producttracker", "collectorUrl")) else null
                    // AppsFlyer starts when the config switches it on, with the config's dev key.
                    if (AppSession.isAppsFlyerEnabled()) {
                        AnalyticsManager.getInstance().startAppsFlyer(BelritoApplication.instance, AppSession.getConfigValue("appsflyer", "devKey"))
                    }
                    // Boolean.parseBoolean is true only for the text true, ignoring case. A null
                    // or other value keeps this integration off.
                    if (java.lang.Boolean.parseBoolean(AppSession.getConfigValue("facebook", "enabled"))) {
                        com.belrito.base.util.AnalyticsHelper.getInstance().startFacebook(BelritoApplication.instance,
                            AppSession.getConfigValue("facebook", "appId"), AppSession.getConfigValue("facebook", "clientToken"))
                    }
                    // onPushOpened runs before the social media data is processed, whichever path
                    // follows.
                    initialDataCallback.owner.onPushOpened()
                    // Without social media data, the shop config is fetched instead, and no
                    // translation or page saving happens.
                    if (initialDataConfig!!.getSocialMedia() != null) {
                        val socialMediaDto =
                            initialDataConfig!!.getSocialMedia()
                        // Builds a FastActionSet with id 1 and fills its primary and secondary
                        // pages from the data.
                        val socialMediaConfig = FastActionSet()
                        socialMediaConfig.id = 1
                        // A page is skipped when it is missing, when its platform is missing, or
                        // when the platform reads APPLE_BUSINESS. The same rule applies to the
                        // secondary page below.
                        if (!(socialMediaDto.getPrimaryPage() == null || socialMediaDto.getPrimaryPage()
                                .getPlatform() == null || socialMediaDto.getPrimaryPage().getPlatform()
                                .toString() == "APPLE_BUSINESS")
                        ) {
                            socialMediaConfig.primaryPage = ProductMapper.mapSocialPage(
                                socialMediaDto.getPrimaryPage(),
                                1
                            )
                        }
                        if (!(socialMediaDto.getSecondaryPage() == null || socialMediaDto.getSecondaryPage()
                                .getPlatform() == null || socialMediaDto.getSecondaryPage().getPlatform()
                                .toString() == "APPLE_BUSINESS")
                        ) {
                            socialMediaConfig.secondaryPage = ProductMapper.mapSocialPage(
                                socialMediaDto.getSecondaryPage(),
                                2
                            )
                        }
                        Realm.getDefaultInstance().close()
                        // Receives the final outcome. An exception thrown while the translation or
                        // save step is started also reports false to it.
                        val refreshCallback = ResultCallbackImpl(initialDataCallback)
                        try {
                            // With translation on, the page texts go to the first enabled
                            // translation request, and its callback leads to mainThreadCallback.
                            // With no translation service on, mainThreadCallback gets false at
                            // once. With translation off, the set is saved by PageSaveTask
                            // instead.
                            if (TranslationHelper.isTranslationEnabled()) {
                                val mainThreadCallback = ResultMainThreadCallback(refreshCallback, socialMediaConfig)
                                if (AppSession.isLangShopEnabled()) {
                                    val requests = TranslationHelper.buildFastActionItems(socialMediaConfig)
                                    TranslationHelper.submitTranslation(
                                        "https://api.langshop.app/translate",
                                        requests,
                                        DataLoadCallback(requests, socialMediaConfig, mainThreadCallback)
                                    )
                                } else if (AppSession.isCustomTranslationEnabled()) {
                                    val requests = TranslationHelper.buildFastActionItems(socialMediaConfig)
                                    TranslationHelper.requestTranslation(
                                        TranslationHelper.getTranslateUrl(),
                                        requests,
                                        FastActionTranslationCallback(requests, socialMediaConfig, mainThreadCallback)
                                    )
                                } else {
                                    mainThreadCallback.onResult(false)
                                }
                            } else {
                                // Handler() with no argument uses the current thread's looper, so
                                // this step needs a thread that has one.
                                Handler().post(PageSaveTask(socialMediaConfig, refreshCallback))
                            }
                        } catch (e: Exception) {
                            refreshCallback.onResult(false)
                            e.printStackTrace()
                        }
                    } else {
                        // Passes the owner to fetchShopConfig, since there is no social media data
                        // to save.
                        ProductHelper.fetchShopConfig(initialDataCallback.owner)
                    }
                } else {
                    // A failed config request reports a plain Exception with a count of 0 to
                    // notifyFailure.
                    ProductHelper.notifyFailure(initialDataCallback.owner, Exception(), 0)
                }
                return
            }
            24 -> {
                val activity = receiver as Theme1ProductDetailActivity
                val result: Array<Any?>? = payload as Array<Any?>?
                if (success) {
                    // result[0] must be a non-null RealmList of products, or !! throws.
                    val products = result!![0] as RealmList<Product>?
                    if (products!!.size != 0) {
                        // A non-empty list shows the section and hides its progress view. An empty
                        // list or a failure hides the whole recommendedLy container instead.
                        activity.recommendedRecycler!!.setVisibility(View.VISIBLE)
                        activity.recommendedTitle!!.setVisibility(View.VISIBLE)
                        activity.recommendedProgress.setVisibility(View.GONE)
                        // Copies the products into a plain ArrayList before they are appended to
                        // the adapter's list.
                        val arrayList = ArrayList<Product>()
                        arrayList.addAll(products)
                        val recommendedProductsAdapter: RecommendedProductsAdapter = activity.recommendedAdapter!!
                        // Scans the products already in the adapter. The first one with no Realm
                        // record sets hasUncachedProducts and stops the scan. The new products are
                        // appended after the scan, so they are not checked.
                        val it: Iterator<Product> = recommendedProductsAdapter.products.iterator()
                        val productRealm = Realm.getDefaultInstance()
                        while (true) {
                            if (!it.hasNext()) {
                                break
                            } else if (RealmQueries.findProduct(productRealm, it.next().getId()) == null) {
                                recommendedProductsAdapter.hasUncachedProducts = true
                                break
                            }
                        }
                        productRealm.close()
                        recommendedProductsAdapter.products.addAll(arrayList)
                        recommendedProductsAdapter.notifyDataSetChanged()
                    } else {
                        activity.findViewById<View>(AppResId.recommendedLy).setVisibility(View.GONE)
                    }
                } else {
                    activity.findViewById<View>(AppResId.recommendedLy).setVisibility(View.GONE)
                }
                return
            }
            else -> {
                // Every code with no case of its own lands here, including 25, and is cast as this
                // holder.
                val itemListHolder = receiver as Theme1ItemListAdapter.ItemListHolder
                val dialog = payload as AlertDialog
                dialog.dismiss()
                if (success) {
                    // The click is tracked with the adapter's source before the product screen
                    // opens.
                    AnalyticsManager.getInstance().trackProductClick(itemListHolder.adapter.source, itemListHolder.product)
                    val intent = Intent(
                        itemListHolder.adapter.context,
                        AppUtils.getActivityClass("productDetail", true)
                    )
                    // Only productId and position are sent, without the id list the other holder
                    // branches include.
                    intent.putExtra("productId", itemListHolder.product.getId())
                    intent.putExtra("position", 0)
                    itemListHolder.adapter.context.startActivity(intent)
                }
                return
            }
        }
    }

    // Selects which of the callback bodies in run() is executed.
    val type: Int
    /**
     * For codes 2 and 3 this is the refresh argument, and for code 0 it is the delegation switch,
     * not a request result.
     */
    val success: Boolean
    /**
     * Holds the owner object for most codes, but a String for code 19, a HashMap for code 20 and
     * the result array for code 8.
     */
    val receiver: Any?
    val payload: Any?
}

// Hands an untyped callback value to an API that expects a specific generic type.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.castTo(): T = this as T
