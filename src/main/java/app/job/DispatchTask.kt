/*
 * DispatchTask packs one of five deferred jobs into a single Runnable: handing back a bitmap
 * result, opening the order screen or the login screen, picking the store language before menus
 * are translated, handing back a loaded collection with its display name, or writing translated
 * words into products. Each secondary constructor stores its arguments in the six generic fields
 * under a fixed kind, and run() casts those fields back by the same positions. A constructor and
 * its branch in run() must therefore change together. A mismatched cast throws ClassCastException
 * when the task runs, not when it is built.
 */
package app.job

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import app.callback.RealmQueries
import app.translation.ParsedValue
import app.callback.TranslationHelper
import app.listener.CollectionCallback
import app.model.AppSession
import app.model.CartProductItem
import app.model.MenuItem
import app.model.Product
import app.model.VariantInfoEditor
import app.model.VariantType
import app.res.R
import app.shopify.ProductHelper
import app.shopify.CompletionCallback
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.ThemeBaseActivity
import com.belrito.base.util.AppUtils
import com.shopify.buy3.Storefront.Collection
import io.realm.Realm
import io.realm.RealmList
import io.swagger.client.model.InitialDataConfigDto
import org.json.JSONObject

/**
 * Runnable shared by several call sites; [kind] selects which task [run] performs.
 */
class DispatchTask private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val flag: Boolean,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val callback: Any?
) : Runnable {

    /**
     * Kind 0 stores the exception in payload and the bitmap in extra, which is the reverse of this
     * parameter order, so run() reads payload as the exception and extra as the bitmap.
     */
    constructor(
        request: BitmapRequest,
        exception: Exception?,
        completed: Boolean,
        result: Bitmap?,
        callback: BitmapRequest.BitmapCallback?
    ) : this(0, request, completed, exception, result, callback)

    /**
     * Kind 1 keeps menuOrder in the callback field even though it is not a callback; run() reads
     * it back as Short?.
     */
    constructor(
        activity: ThemeBaseActivity,
        isAuthenticated: Boolean,
        menuItem: MenuItem,
        context: Context,
        menuOrder: Short?
    ) : this(1, activity, isAuthenticated, menuItem, context, menuOrder)

    /**
     * Kind 2: element 0 of languageFlow must be an ArrayList<String> of store language codes
     * whenever hasTranslations is true.
     */
    constructor(
        helper: ProductHelper,
        hasTranslations: Boolean,
        languageFlow: Array<Any?>,
        menuList: List<*>,
        initialData: InitialDataConfigDto?
    ) : this(2, helper, hasTranslations, languageFlow, menuList, initialData)

    /**
     * Kind 3 puts the collection in target, so flag carries isOnline and the responses array sits
     * in payload.
     */
    constructor(
        isOnline: Boolean,
        product: Collection,
        responses: Array<Any?>,
        productList: RealmList<*>?,
        callback: CollectionCallback
    ) : this(3, product, isOnline, responses, productList, callback)

    /**
     * Kind 4 has no explicit case in run(); it falls into the else branch, as would any kind
     * outside 0 to 3.
     */
    constructor(
        isSuccess: Boolean,
        args: Array<Any?>,
        keyMaps: ArrayList<Any?>,
        items: List<*>,
        callback: CompletionCallback
    ) : this(4, args, isSuccess, keyMaps, items, callback)

    override fun run() {
        when (kind) {
            0 -> {
                val result = BitmapResult(
                    target as BitmapRequest,
                    payload as Exception?,
                    flag,
                    extra as Bitmap?
                )
                val callback = callback as BitmapRequest.BitmapCallback
                callback.onResult(result)
            }
            1 -> {
                val activity = target as ThemeBaseActivity
                val menuItem = payload as MenuItem
                val context = extra as Context
                // When flag is false, showFragment gets a null menu id instead of the item's id;
                // the login check below does not look at flag.
                val shownMenuId = if (flag) menuItem.menuId() else null
                val order = callback as Short?

                if (!BelritoApplication.instance.isLoggedIn) {
                    // The login decision reads the application's logged-in state at run time; the
                    // extras record the order flow and the menu id on the login intent.
                    val intent = Intent(context, CommonLoginActivity::class.java)
                    intent.putExtra("from", "order")
                    intent.putExtra("menuId", menuItem.menuId())
                    activity.startActivity(intent)
                } else {
                    // Only a logged-in user reaches this point; the order fragment is placed in
                    // R.id.container with the optional id and order.
                    val fragment = AppUtils.createFragment("order", false, activity, null)
                    activity.showFragment(R.id.container, activity, fragment, shownMenuId, order)
                }
            }
            2 -> {
                val helper = target as ProductHelper
                val configs = payload as Array<Any?>
                val menuToTranslate = extra as List<*>
                val initialData = callback as InitialDataConfigDto?

                if (flag) {
                    // The codes are stored on the application before matching, so they are kept
                    // even when none matches the device.
                    val storeLanguages = configs[0] as ArrayList<String>
                    BelritoApplication.instance.storeLanguages = storeLanguages

                    // This stays empty unless some store code matches the device language; each
                    // match overwrites it and calls saveLanguage again, so the last match in list
                    // order wins.
                    var defaultLocale = ""
                    // In region mode a code such as "en-US" matches a device language "en" by its
                    // part before the hyphen, and only "en" is saved; a bare "fr" matches only a
                    // device language "fr" exactly.
                    if (AppSession.usesRegionLanguageCodes()) {
                        for (storeLocale in storeLanguages) {
                            if (storeLocale.contains("-") && storeLocale.split("-")[0] == AppUtils.getLocale().language) {
                                RealmQueries.saveLanguage(storeLocale.split("-")[0])
                                defaultLocale = storeLocale.split("-")[0]
                            } else if (storeLocale == AppUtils.getLocale().language) {
                                RealmQueries.saveLanguage(storeLocale)
                                defaultLocale = storeLocale
                            }
                        }
                    } else {
                        // Outside region mode, store codes match the device language exactly,
                        // apart from the Taiwan case below.
                        for (storeLocale in storeLanguages) {
                            // A device in Chinese for Taiwan (language "zh", country "TW") picks
                            // the store entry "tw".
                            if (AppUtils.getLocale().language == "zh" &&
                                AppUtils.getLocale().country.toLowerCase() == "tw" &&
                                storeLocale == "tw"
                            ) {
                                RealmQueries.saveLanguage("tw")
                                defaultLocale = storeLocale
                            } else if (storeLocale == AppUtils.getLocale().language) {
                                RealmQueries.saveLanguage(storeLocale)
                                defaultLocale = storeLocale
                            }
                        }
                    }

                    // This is true only when a match was found, settings already hold a language,
                    // and that language differs from the match. For example, saved "en" with
                    // matched "fr" gives true, while saved "fr" or no match gives false.
                    val isRetranslate =
                        !TextUtils.isEmpty(defaultLocale) &&
                                RealmQueries.findSettings(Realm.getDefaultInstance()).getLanguage() != null &&
                                RealmQueries.findSettings(Realm.getDefaultInstance()).getLanguage() != defaultLocale

                    RealmQueries.setLanguageChanged(isRetranslate)
                } else {
                    // Without translations the changed flag is cleared, so a stale true from an
                    // earlier run does not carry over.
                    RealmQueries.setLanguageChanged(false)
                }

                // Both branches reach this call, and only after the language-changed flag has been
                // set.
                helper.translateMenus(menuToTranslate, initialData)
            }
            3 -> {
                val product = target as Collection
                val results = payload as Array<Any?>
                val updatedProducts = extra as RealmList<Any?>?
                val callback = callback as CollectionCallback

                if (flag) {
                    // The starting value is replaced by the name of a category whose normalized id
                    // equals the collection's normalized id; with several matches the last one
                    // wins.
                    var breadcrumb = product.o()
                    if (!BelritoApplication.instance.categories.isEmpty()) {
                        for (category in BelritoApplication.instance.categories) {
                            if (AppUtils.normalizeId(category.getId()) == AppUtils.normalizeId(product.id.a)) {
                                breadcrumb = if (!TextUtils.isEmpty("${category.getName()}")) {
                                    "${category.getName()}"
                                } else {
                                    product.o()
                                }
                            }
                        }
                    }

                    (results[0] as RealmList<Any?>?)?.let {
                        // The first response's list is appended in place; the non-null assertion
                        // requires productList to be non-null whenever that list is present.
                        updatedProducts!!.addAll(it)
                    }
                    // The callback gets the same RealmList that was passed in, now extended,
                    // together with the chosen name.
                    callback.onCollectionLoaded(updatedProducts, breadcrumb)
                } else {
                    // When offline, the callback gets null for both the products and the name.
                    callback.onCollectionLoaded(null, null)
                }
            }
            else -> {
                // When flag is true, args[0] must be a JSONObject; it is not read otherwise.
                val args = target as Array<Any?>
                val keyMaps = payload as ArrayList<ParsedValue>
                val items = extra as List<Any?>
                val callback = callback as CompletionCallback

                if (flag) {
                    val response = args[0] as JSONObject
                    // Each returned entry addresses a product by index, and through childIndex and
                    // subIndex a nested variant type or variant info.
                    val translatedKeyMaps = TranslationHelper.parseWordsResponse(response, keyMaps)

                    // Only "product" entries are applied, and the products are changed in place.
                    // For example, index 2 with childIndex 1 and keyType "keyVariantType" retitles
                    // variant type 1 of items[2]; "keyVariantInfo" goes one level deeper, through
                    // cart item childIndex to variant info subIndex.
                    for (keyMap in translatedKeyMaps) {
                        if (keyMap.section == "product") {
                            if (keyMap.keyType == "keyName") {
                                (items.get(keyMap.index) as Product).setTitle(keyMap.translation)
                            } else if (keyMap.keyType == "keyDesc") {
                                (items.get(keyMap.index) as Product).setDescription(keyMap.translation)
                            } else if (keyMap.keyType == "keyVariantType") {
                                ((items.get(keyMap.index) as Product).getVariantTypes()
                                    .get(keyMap.childIndex) as VariantType).setTitle(keyMap.translation)
                            } else if (keyMap.keyType == "keyVariantInfo") {
                                (((items.get(keyMap.index) as Product).getCartItems()
                                    .get(keyMap.childIndex) as CartProductItem).getVariantInfos()
                                    .get(keyMap.subIndex) as VariantInfoEditor).setValue(keyMap.translation)
                            }
                        }
                    }

                    // The callback receives the same list object that was passed in, now holding
                    // the translated values.
                    callback.onResult(true, items)
                } else {
                    // Without translations the callback still reports true, with the items
                    // untouched.
                    callback.onResult(true, items)
                }
            }
        }
    }
}
