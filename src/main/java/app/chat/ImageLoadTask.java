/*
 * Loads the picture as a bitmap through Glide, using the helper's context and the image URL after
 * BelritoApplication.hostUrl, and passes it to a NotificationImageTarget built from the helper,
 * the texts, the intent holder and the icon.
 */
package app.chat;

import android.app.PendingIntent;

import com.belrito.BelritoApplication;
import com.bumptech.glide.Glide;

import app.callback.NotificationHelper;
import app.callback.NotificationImageTarget;
import kotlin.jvm.internal.Ref;

/** Loads a push's picture (on the main thread); its target then shows the notification, with the text alone if the picture fails. */
public class ImageLoadTask implements Runnable {
    public final NotificationHelper helper;
    public final String imageUrl;
    public final String title;
    public final String summary;
    /**
     * The holder itself is passed on, not the intent it holds, so the target reads whatever intent
     * the holder has when it uses it.
     */
    public final Ref.ObjectRef<PendingIntent> pendingIntentHolder;
    public final int largeIcon;

    public ImageLoadTask(NotificationHelper helper, String imageUrl, String title, String summary,
                         Ref.ObjectRef<PendingIntent> pendingIntentHolder, int largeIcon) {
        this.helper = helper;
        this.imageUrl = imageUrl;
        this.title = title;
        this.summary = summary;
        this.pendingIntentHolder = pendingIntentHolder;
        this.largeIcon = largeIcon;
    }

    @Override
    public void run() {
        // Glide only starts the load here; the target gets the result later.
        Glide.with(helper.getContext()).asBitmap().load(BelritoApplication.hostUrl(imageUrl))
                .into(new NotificationImageTarget(helper, title, summary, pendingIntentHolder, largeIcon));
    }
}
