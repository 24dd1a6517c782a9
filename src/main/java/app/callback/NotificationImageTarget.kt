/*
 * A Glide target that turns a downloaded bitmap into a big-picture notification, and falls back to
 * the helper's text notification when the load fails. It borrows the helper's context, channel id,
 * id generator and buildAndNotify. The PendingIntent is read from the shared holder when a
 * callback runs, not when the target is created.
 */
package app.callback

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.belrito.BelritoApplication
import com.belrito.base.util.AppUtils

import kotlin.jvm.internal.Ref
import app.res.R

/**
 * Requests the bitmap at 1024 by 512 pixels. Title and summary must be non-null when a callback
 * runs, or the !! assertions throw.
 */
class NotificationImageTarget(
    private val notifier: NotificationHelper,
    private val title: String?,
    private val summary: String?,
    private val pendingIntentHolder: Ref.ObjectRef<PendingIntent>,
    private val notificationId: Int
) : CustomTarget<Bitmap>(1024, 512) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The notificationId field goes to buildAndNotify's first parameter, which that method
        // decodes as the large-icon drawable resource.
        notifier.buildAndNotify(notificationId, title!!, summary!!, pendingIntentHolder.element)
    }

    /**
     * The bitmap is passed to the notification and no reference is kept here, so there is nothing
     * to release when Glide clears the target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val title = title!!
        val summary = summary!!
        val notificationManager = notifier.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Shadows the notificationId field with a fresh id from the shared counter, so the posted
        // notification never replaces another.
        val notificationId = notifier.generateNotificationId()
        val notification = NotificationCompat.Builder(notifier.context, notifier.channelId)
        val notificationStyle = NotificationCompat.BigPictureStyle()
        notificationStyle.setBigContentTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        notificationStyle.bigPicture(resource)
        // A null big large icon hides the large icon in the expanded view, so the picture is not
        // shown twice.
        notificationStyle.bigLargeIcon(null as Bitmap?)
        notificationStyle.setSummaryText(HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY))
        notification
            .setChannelId(notifier.channelId)
            .setAutoCancel(true)
            .setContentTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setContentText(HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setContentIntent(pendingIntentHolder.element)
            .setSmallIcon(R.drawable.notification)
            .setColor(ContextCompat.getColor(notifier.context, android.R.color.transparent))
            .setLargeIcon(resource)
            .setStyle(notificationStyle)
        if (pendingIntentHolder.element != null) {
            notification.setContentIntent(pendingIntentHolder.element)
        }
        notification.setVibrate(longArrayOf(0, 100, 220, 120))
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // The channel setup matches buildAndNotify, so both the image path and the fallback path
        // post to the same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(notifier.channelId, AppUtils.getApplicationName(BelritoApplication.instance), importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(notificationId, notification.build())
    }
}
