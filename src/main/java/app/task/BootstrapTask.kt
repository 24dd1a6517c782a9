/*
 * A Runnable that performs one of three jobs, selected by kind, with one shared instance per kind
 * exposed to Java as static fields. Kind 0 initializes and enables AdvertisingTracker, unless
 * CrashGuard reports it as crashing or advertising tracking is limited, and passes any throwable
 * to CrashGuard. Kind 1 posts a SearchFilterEvent on the default EventBus. Any other kind opens a
 * fixed store address and then finishes ProductHelper.appContext, which must be an Activity for
 * the cast to succeed.
 */
package app.task

import android.app.Activity
import app.dispatch.AppContextProvider
import events.SearchFilterEvent
import app.job.AdvertisingInfo
import org.greenrobot.eventbus.EventBus
import safety.CrashGuard
import app.shopify.ProductHelper
import com.belrito.base.util.AppUtils

/**
 * Shared Runnables: tracker setup, posting the search filter event,
 * and opening the store site before finishing the current activity.
 */
class BootstrapTask(private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (!CrashGuard.isCrashing(AdvertisingTracker::class.java)) {
                    try {
                        val context = AppContextProvider.getApplicationContext()
                        val info = AdvertisingInfo.AdvertisingInfoProvider.fromContext(context)
                        // A limited-tracking result returns before initialization, leaving enabled
                        // untouched; a null result lets setup proceed.
                        if (info != null && info.isLimited) return
                        AdvertisingTracker.initialize()
                        AdvertisingTracker.enabled = true
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, AdvertisingTracker::class.java)
                    }
                }
            }
            1 -> {
                EventBus.getDefault().post(SearchFilterEvent())
            }
            else -> {
                val context = ProductHelper.appContext
                AppUtils.openUrl(
                    context,
                    "https://app.storefront.example"
                )
                (ProductHelper.appContext as Activity).finish()
            }
        }
    }

    companion object {
        @JvmField
        val initTask = BootstrapTask(0)

        @JvmField
        val searchEventTask = BootstrapTask(1)

        @JvmField
        val finishTask = BootstrapTask(2)
    }
}
