/*
 * Takes a bitmap delivered by a Glide load and passes it, with the stored context and runnable, to
 * AppUtils.applyBitmap; clearing the load does nothing.
 */
package app.callback;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrito.base.util.AppUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target whose only work is in onResourceReady; the runnable is handed to applyBitmap rather
 * than run here.
 */
public class BitmapLoadCallback extends CustomTarget<Bitmap> {
    public final Context context;
    public final Runnable runnable;

    public BitmapLoadCallback(Context context, Runnable runnable) {
        super();
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Any failure in applying the bitmap is swallowed and the runnable may never run.
        try {
            AppUtils.applyBitmap(this.context, resource, this.runnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
    }
}
