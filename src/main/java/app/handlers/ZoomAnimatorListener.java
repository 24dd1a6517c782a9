/*
 * Applies each animated value as the zoom of the photo screen's image view, so a float
 * ValueAnimator drives the zoom frame by frame.
 */
package app.handlers;

import android.animation.ValueAnimator;

import com.belrito.base.activity.Theme2ShowPhotoActivity;

import java.util.Objects;

public final class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Theme2ShowPhotoActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Objects.requireNonNull(activity);
        // The animator must produce Float values, because any other type fails this cast.
        float zoom = ((Float) animator.getAnimatedValue()).floatValue();
        activity.imageView.setZoom(zoom);
    }

    public ZoomAnimatorListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }
}
