package com.belrito.base.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belrito.base.view.ZoomImageView;

import app.handlers.TouchHandler;
import app.handlers.ZoomAnimatorListener;
import imageloader.ImageRequestFactory;

/**
 * A photo full screen (extra "photoUrl"; extra "from", e.g. "chat"): pinch to zoom, a double tap
 * zooms in or back; zooming out below the photo's size closes it, unless it came from the chat.
 */
public class Theme2ShowPhotoActivity extends BelritoBaseActivity {

    public ZoomImageView imageView;
    public String openedFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openedFrom = getIntent().getStringExtra("from");
        imageView = new ZoomImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        ImageRequestFactory.request(this, getIntent().getStringExtra("photoUrl")).into(imageView);
        GestureDetector doubleTap = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At a zoom above 1 the double tap animates back to 1, otherwise to 2. For
                // example, 1.5 goes to 1, and 1 goes to 2.
                ValueAnimator animator = ValueAnimator.ofFloat(imageView.getCurrentZoom(), imageView.getCurrentZoom() > 1f ? 1f : 2f);
                animator.addUpdateListener(new ZoomAnimatorListener(Theme2ShowPhotoActivity.this));
                animator.start();
                return true;
            }
        });
        TouchHandler zoomOut = new TouchHandler(this);
        // The double-tap detector sees each event first. Only an event it does not consume reaches
        // TouchHandler, which handles the pinch and the zoom-out close.
        imageView.setOnTouchListener((v, event) -> doubleTap.onTouchEvent(event) || zoomOut.onTouch(v, event));
    }
}
