/*
 * Builds and posts local notifications for incoming pushes. showNotification may first report
 * delivery to the tracker and wraps the intent in a PendingIntent. When a valid image URL is
 * given, it hands off to ImageLoadTask on the main thread; otherwise it posts a text notification
 * through buildAndNotify. NotificationImageTarget reuses this helper's context, channelId,
 * generateNotificationId and buildAndNotify. Notification ids come from one counter that every
 * instance shares through the companion object.
 */
package app.callback

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Patterns

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.belrito.BelritoApplication
import com.belrito.base.util.AnalyticsManager
import com.belrito.base.util.AppUtils

import app.analytics.Tracker
import app.collector.EventCollector
import app.chat.ImageLoadTask
import kotlin.jvm.internal.Ref
import app.res.R
import app.model.AppSession

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

class NotificationHelper(val context: Context) {
    /**
     * The channel id is the application name. buildAndNotify also uses that name as the channel's
     * visible name.
     */
    var channelId: String = AppUtils.getApplicationName(
        BelritoApplication.instance
    )


    fun generateNotificationId(): Int {
        // The day, hour, minute and second are packed into one number, for example 31235959, which
        // always fits in an Int. No id is handed out twice in the process: within the same second
        // (or once the month turns) the number after the last one is taken.
        val sdf = SimpleDateFormat("ddHHmmss", Locale.US).format(Date())
        return lastNotificationId.updateAndGet { last -> maxOf(sdf.toInt(), last + 1) }
    }

    companion object {
        /**
         * Shared by all instances, so two helpers used in the same second still get different ids.
         * It starts at 0, so the first call returns the time-based value.
         */
        private val lastNotificationId = AtomicInteger()
    }

    @SuppressLint("UnspecifiedImmutableFlag", "SuspiciousIndentation")
    fun showNotification(title: String?, summary: String?, intent: Intent?, imageUrl: String?) {
        // Delivery is reported only for pushes with a non-empty notificationId extra. A null
        // intent skips reporting but may still show a notification.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("notificationId"))) {
            // Throws NullPointerException if AnalyticsManager has no instance, which ends the
            // method before any notification is shown.
            Objects.requireNonNull(AnalyticsManager.getInstance())
            // The product tracker is told only when it is configured (its integration is on).
            if (AppSession.isLoggedIn() && Tracker.instance != null) {
                // Only non-empty extras go into the event map. Product and category ids are
                // converted through AppUtils before sending.
                val dataMap: MutableMap<String?, Any?> = HashMap()
                dataMap["action"] = "delivered"
                dataMap["type"] = "regular"
                if (!TextUtils.isEmpty(intent.getStringExtra("notificationId")))
                    dataMap["pushId"] = intent.getStringExtra("notificationId")
                if (!TextUtils.isEmpty(intent.getStringExtra("groupId")))
                    dataMap["groupId"] = intent.getStringExtra("groupId")
                if (!TextUtils.isEmpty(intent.getStringExtra("shopifyProductId")))
                    dataMap["productId"] =
                        AppUtils.getProductId(intent.getStringExtra("shopifyProductId"))
                if (!TextUtils.isEmpty(intent.getStringExtra("categoryId")))
                    dataMap["collectionId"] =
                        AppUtils.toCollectionId(intent.getStringExtra("categoryId"))
                val tracker: EventCollector = Tracker.startSessionAndGetCollector()
                tracker.trackEvent("shopneyPush", dataMap)
            }
        }

        // This is a drawable resource id, not a notification id, even though buildAndNotify names
        // its first parameter notificationId; it is decoded into the large icon.
        val largeIcon = R.mipmap.ic_launcher


        // The holder carries the PendingIntent to ImageLoadTask along with the image load. Its
        // element stays null when no intent was given.
        val pendingIntentHolder = Ref.ObjectRef<PendingIntent>()

        if (intent != null) {
            // CLEAR_TOP with SINGLE_TOP reuses the target activity if it is already on top and
            // delivers the intent through onNewIntent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // A unique action makes each intent differ under Intent.filterEquals, so
            // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
            // Math.random() is below 1, so the request code is always 0 and only the action keeps
            // the intents apart.
            intent.action = generateNotificationId().toString() + ""
            if (Build.VERSION.SDK_INT >= 23) {
                // From API 23 the PendingIntent is marked immutable, so whoever fires it cannot
                // fill in its intent.
                pendingIntentHolder.element = PendingIntent.getActivity(
                    context, Math.random().toInt(), intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                pendingIntentHolder.element = PendingIntent.getActivity(
                    context,
                    Math.random().toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
        // If the title or the summary is empty, nothing is posted at all.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary)) {
            if (!TextUtils.isEmpty(imageUrl)) {
                // URLs of four characters or fewer, or ones that fail Patterns.WEB_URL, fall
                // through to the text notification below.
                if (imageUrl!!.length > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    try {

                        // The task gets this helper, the texts, the PendingIntent holder and the
                        // icon resource. This method posts nothing itself on this path.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(
                            ImageLoadTask(
                                this,
                                imageUrl,
                                title,
                                summary,
                                pendingIntentHolder,
                                largeIcon
                            )
                        )
                        // Both this path and the catch return, so a failure while posting the task
                        // shows no text notification either.
                        return
                    } catch (exception: Exception) {
                        Log.e("glidebltmap", exception.localizedMessage)
                        return
                    }
                }

            }
            // The title and summary were checked non-empty above, so the !! assertions cannot fail
            // here.
            buildAndNotify(largeIcon, title!!, summary!!, pendingIntentHolder.element)
        }
    }

    /**
     * Posts a text-only notification in big-text style, with default sound and vibration. It is
     * called by showNotification and, when the image load fails, by NotificationImageTarget.
     */
    fun buildAndNotify(notificationId: Int, title: String, summary: String, intent: PendingIntent?) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = NotificationCompat.Builder(context, channelId)

        notification
            .setChannelId(channelId)
            .setSmallIcon(R.drawable.notification)
            .setColor(ContextCompat.getColor(context, android.R.color.transparent))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationId))
            .setContentTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setContentText(HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(
                        HtmlCompat.fromHtml(
                            title,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                    )
                    .bigText(HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            )
            .setContentIntent(intent)
            .setAutoCancel(true)
        // The pattern alternates off and on times in milliseconds: start at once, vibrate 100,
        // pause 220, vibrate 120.
        notification.setVibrate(longArrayOf(0, 100, 220, 120))
        if (intent != null) {
            notification.setContentIntent(intent)
        }
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // Android O and later require a channel. Creating one that already exists keeps the
        // existing channel and its user settings, so repeating this for every notification is
        // fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                channelId,
                AppUtils.getApplicationName(BelritoApplication.instance),
                importance
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Each notification gets a fresh id, so a new push never replaces one that is still shown.
        notificationManager.notify(generateNotificationId(), notification.build())
    }
}
