/*
 * SdkCallbacks is a single class that serves several SDK listener and Storefront query-definition
 * interfaces, and the companion holds shared instances of it. onCompleted is the core: under a
 * lock it sends pending crash reports and installs the crash handler at most once, then, if crash
 * shielding is enabled, uploads stored shield reports as one asynchronous batch of Graph POST
 * requests. The remaining members write checkout and customer query text, keep a non-null deep
 * link value on the application, and limit product collections to 250.
 */
package app.support

import android.graphics.Bitmap
import android.util.Log
import app.callback.RealmQueries
import app.crash.CrashHandler
import app.dispatch.QueryFieldWriter
import app.dispatch.RequestBatch
import app.dispatch.AppContextProvider
import q9.Query
import safety.CrashGuard
import app.job.ReportRegistry
import app.job.SdkUtils
import app.shopify.ResponseCallback
import app.util.Consumer
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.GraphRequest
import com.google.android.exoplayer2.source.o_2
import com.belrito.BelritoApplication
import com.shopify.buy3.Storefront.NodeQueryDefinition
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.buy3.Storefront.QueryRootQueryDefinition
import com.shopify.buy3.Storefront.CustomerQuery
import com.shopify.buy3.Storefront.CheckoutQuery
import com.shopify.buy3.Storefront.ProductQuery
import com.shopify.buy3.Storefront.CollectionQueryDefinition
import com.shopify.buy3.Storefront.NodeQuery
import com.uxcam.internals.ej
import com.uxcam.internals.ga_2
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

class SdkCallbacks(
    @JvmField val kind: Int
) : ReportRegistry.Handler,
    Consumer,
    DeepLinkListener,
    NodeQueryDefinition,
    QueryRootQueryDefinition,
    CollectionQueryDefinition,
    ProductQuery.CollectionsArgumentsDefinition,
    ResponseCallback,
    ej {

    companion object {
        @JvmField val CRASH_SHIELD = SdkCallbacks(0)
        @JvmField val CRASH_REPORT = SdkCallbacks(1)
        @JvmField val DEEP_LINK = SdkCallbacks(2)
        @JvmField val SESSION = SdkCallbacks(4)
        @JvmField val PAYLOAD = SdkCallbacks(12)
        @JvmField val CHECKOUT = SdkCallbacks(14)
        @JvmField val CUSTOMER = SdkCallbacks(15)
    }

    override fun onResult(isOnline: Boolean, product: Array<Any?>) {
    }

    override fun accept(t: Any?) {
        (t as o_2.c_2)
            .b
            .release()
    }

    /**
     * This writes a node query for the Checkout type. The CheckoutQuery shares query.a, so
     * orderStatusUrl and ready land in the same text before the closing brace.
     */
    override fun f(query: NodeQuery) {
        query.c("Checkout")
        val checkout = CheckoutQuery(query.a)
        checkout.b("orderStatusUrl")
        checkout.b("ready")
        query.a.append('}')
    }

    /**
     * The customer is selected by the access token from the stored session, written as a quoted
     * argument. The requested fields are firstName, lastName, email, id and phone, and the last
     * brace closes the opening one.
     */
    override fun j(query: QueryRootQuery) {
        val info = RealmQueries.getCustomerSession(Realm.getDefaultInstance()).getAccessToken()

        query.b("customer")
        query.a.append("(customerAccessToken:")
        Query.appendQuotedString(query.a, info.toString())
        query.a.append(')')
        query.a.append('{')

        val customer = CustomerQuery(query.a)
        QueryFieldWriter.writeFields(
            customer,
            "firstName",
            "lastName",
            "email",
            "id"
        )
        customer.b("phone")
        query.a.append('}')
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {

            // Holding the companion lock makes sending pending reports and installing the handler
            // one step, so two enabling calls cannot both install it; the second call only logs a
            // warning.
            synchronized(CrashHandler.Companion) {
                if (AppContextProvider.isAutoLogEnabled()) {
                    CrashHandler.Companion.sendPendingReports()
                }

                if (CrashHandler.instance != null) {
                    Log.w(CrashHandler.TAG, "Already enabled!")
                } else {
                    // The previous default handler is passed to the new one, which is then made
                    // the default for every thread.
                    CrashHandler.instance = CrashHandler(
                        Thread.getDefaultUncaughtExceptionHandler(),
                        null
                    )

                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                }
            }

            // CrashShield is switched on before the upload, and CrashGuard after it; neither is
            // switched on when this report type is disabled.
            if (ReportRegistry.isEnabled(ReportRegistry.ReportType.CrashShield)) {
                CrashShield.enabled = true

                if (AppContextProvider.isAutoLogEnabled()) {
                    if (!SdkUtils.isRestricted()) {
                        val directory = InstrumentUtils.getReportDir()

                        // A missing directory yields an empty array, so no requests are built.
                        val files = directory?.listFiles(ShieldFileFilter.FILTER) ?: arrayOf()

                        val requests = ArrayList<GraphRequest>()

                        for (file in files) {
                            val report = InstrumentReport.Loader.load(file)

                            // Invalid reports are skipped rather than uploaded.
                            if (!report.isValid()) {
                                continue
                            }

                            // Each valid report becomes a POST to "<appId>/instruments" whose
                            // crash_shield parameter holds the report text. A JSONException drops
                            // only that one report.
                            try {
                                val params = JSONObject()
                                params.put(
                                    "crash_shield",
                                    report.toString()
                                )

                                requests.add(
                                    GraphRequest.newPostRequest(
                                        null,
                                        String.format(
                                            "%s/instruments",
                                            AppContextProvider.appId()
                                        ),
                                        params,
                                        ReportUploadCallback(report)
                                    )
                                )
                            } catch (e: JSONException) {
                            }
                        }

                        // A batch is sent only when at least one request was built, and
                        // executeBatchAsync returns without waiting for it.
                        if (requests.isNotEmpty()) {
                            val batch = RequestBatch(
                                requests
                            )

                            GraphRequest.executeBatchAsync(batch)
                        }
                    }
                }

                CrashGuard.enabled = true
            }

            ReportRegistry.isEnabled(ReportRegistry.ReportType.ThreadCheck)
        }
    }

    override fun onDeepLinking(result: DeepLinkResult) {
        val context = BelritoApplication.instance

        if (result.deepLink != null &&
            result.deepLink.deepLinkValue != null
        ) {
            // The application's value is replaced only when a deep link value is present;
            // otherwise the earlier value is kept.
            context.deepLinkValue =
                result.deepLink.deepLinkValue
        }
    }

    override fun a(bitmap: Bitmap) {
        ga_2.a(bitmap)
    }

    /** PAYLOAD: a product's collections, the first 250. */
    override fun a(arguments: ProductQuery.CollectionsArguments) {
        arguments.c(250)
    }
}
