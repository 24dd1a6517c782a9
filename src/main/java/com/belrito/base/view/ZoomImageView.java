/*
 * Draws its image through a matrix that first scales it to fit the view, then multiplies that by a
 * zoom factor and centres the result. Pinch gestures and direct calls both go through setZoom,
 * which clamps the factor and rebuilds the matrix. onSizeChanged reapplies the stored zoom once
 * the view has a size.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view at zoom 1 and is zoomed by pinching (0.5 to 4) or by setZoom,
 * about the view's centre.
 */
public class ZoomImageView extends AppCompatImageView {

    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setZoom(float value) {
        // The clamped zoom is stored before the check below, so it is kept even when the view has
        // no size or image yet.
        zoom = Math.max(0.5f, Math.min(4f, value));
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // Example: a 1000x500 image in a 500x500 view gives fit 0.5. At zoom 2 it is drawn
        // 1000x500 and offset by (-250, 0), which keeps it centred.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(fit * zoom, fit * zoom);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit * zoom) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * fit * zoom) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setZoom(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // super is not called, so ImageView's own touch and click handling is bypassed. Returning
        // true keeps the whole gesture coming to the detector.
        return true;
    }
}
