/*
 * ErrorReportCallbacks is a single class that serves several unrelated callback and
 * query-definition interfaces, and the companion holds shared instances of it. Its main work
 * happens in onCompleted: stored error report files are collected, incomplete ones are dropped,
 * the rest are sorted, and at most 1000 are sent under "error_reports". The other members write
 * Storefront query fields, wrap a crypto key in a cipher primitive, or rebuild a FormatGroup from
 * a Bundle.
 */
package app.support

import android.graphics.Bitmap
import android.os.Bundle
import app.cipher.CipherPrimitive
import app.cipherkey.CipherKey
import app.crypto.CryptoKey
import app.dispatch.AppContextProvider
import app.errorreport.ErrorFileFilter
import reports.ErrorReport
import app.errorreport.ErrorReportComparator
import app.errorreport.ErrorReportUploadCallback
import app.job.ReportRegistry
import app.job.SdkUtils
import app.media.FormatGroup
import app.shopify.ResponseCallback
import app.util.BundleListUtils
import app.util.Consumer
import com.google.android.exoplayer2.l_2
import com.google.common.collect.j0_2
import com.shopify.buy3.Storefront.CheckoutQuery
import com.shopify.buy3.Storefront.CheckoutQueryDefinition
import com.shopify.buy3.Storefront.CollectionConnectionQueryDefinition
import com.uxcam.internals.dq
import com.uxcam.internals.ga_2
import java.io.File
import java.security.GeneralSecurityException
import org.json.JSONArray

// The constructor argument is not stored.
class ErrorReportCallbacks(
    kind: Int
) : ReportRegistry.Handler,
    Consumer,
    com.google.android.exoplayer2.f_2.a_2<com.google.android.exoplayer2.f_2>,
    com.google.crypto.tink.internal.p_2.a_2<CryptoKey, Any>,
    CheckoutQueryDefinition,
    CollectionConnectionQueryDefinition,
    ResponseCallback,
    dq.aa_2 {

    companion object {

        /**
         * No member reads the constructor argument, so all six of these instances run the same
         * code.
         */
        @JvmField val BITMAP_HANDLER = ErrorReportCallbacks(0)
        @JvmField val ERROR_REPORTS = ErrorReportCallbacks(2)
        @JvmField val PARSER = ErrorReportCallbacks(3)
        @JvmField val DECODER = ErrorReportCallbacks(13)
        @JvmField val PLAYER = ErrorReportCallbacks(15)
        @JvmField val CODEC = ErrorReportCallbacks(16)
    }

    override fun onResult(
        success: Boolean,
        payload: Array<Any?>
    ) {
    }

    override fun accept(t: Any?) {
        (t as com.google.android.exoplayer2.drm.b_2.a_2).b()
    }

    /**
     * The field names webUrl, note and ready are passed to the checkout query in that order.
     */
    override fun b(query: CheckoutQuery) {
        query.b("webUrl")
        query.b("note")
        query.b("ready")
    }

    override fun a(bitmap: Bitmap) {
        ga_2.b(bitmap)
    }

    /** DECODER: each of a product's collections by its title. */
    override fun a(query: com.shopify.buy3.Storefront.CollectionConnectionQuery) {
        query.a.append("edges{node{title}}")
    }

    /**
     * The track bundles are read from the list stored under the key "0", then converted with
     * fromBundleList and spread into FormatGroup's vararg constructor.
     */
    override fun e(bundle: Bundle): com.google.android.exoplayer2.f_2 {

        val creator = l_2.O

        // Integer.toString(0, 36) gives "0", so the list is looked up under the key "0".
        val tracks =
            bundle.getParcelableArrayList<Bundle>(
                Integer.toString(0, 36)
            )

        val list = BundleListUtils.fromBundleList(creator, tracks, j0_2.l)

        return FormatGroup(
            *(list as List<l_2>).toTypedArray()
        )
    }

    @Throws(GeneralSecurityException::class)
    override fun c(key: CryptoKey): Any {
        // Only a CipherKey is accepted; any other CryptoKey fails the cast with ClassCastException
        // rather than GeneralSecurityException.
        return CipherPrimitive(key as CipherKey)
    }

    override fun onCompleted(
        enabled: Boolean
    ) {
        // Nothing is sent if reporting is disabled, auto logging is off, or the SDK is restricted.
        if (enabled) {
            if (AppContextProvider.isAutoLogEnabled()) {
                if (SdkUtils.isRestricted()) {
                    return
                }

                val directory = InstrumentUtils.getReportDir()

                // A missing report directory becomes an empty array, so the loop below does not
                // run.
                val files: Array<File> =
                    if (directory == null) arrayOf() else directory.listFiles(ErrorFileFilter.FILTER)

                val reports = ArrayList<ErrorReport>()

                for (file in files) {
                    val report = ErrorReport(file)

                    // Files whose report lacks either a message or a timestamp are left out.
                    if (report.errorMessage != null && report.timestamp != null) {
                        reports.add(report)
                    }
                }

                // Sorting happens before the cap is applied, so this order decides which reports
                // are sent.
                reports.sortWith(
                    ErrorReportComparator.ORDER
                )

                val array = JSONArray()

                var i = 0
                // At most 1000 reports are put in the array; with 1500 reports, the first 1000 in
                // sorted order go out.
                while (
                    i < reports.size &&
                    i < 1000
                ) {
                    array.put(reports[i])
                    i++
                }

                // The upload callback receives the whole filtered list, including any reports
                // beyond the 1000 that were sent.
                InstrumentUtils.sendReports(
                    "error_reports",
                    array,

                    ErrorReportUploadCallback(
                        reports
                    )
                )
            }
        }
    }
}
