/*
 * Supplies touch behaviour for two separate views, the photo viewer and the range filter, and the
 * constructor fixes both mode and target type.
 */
package app.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;

/**
 * Touch listener for the photo screen (mode 0) and the range filter (mode 1).
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchHandler(final Theme2ShowPhotoActivity activity) { this.mode = 0; this.target = activity; }
    public TouchHandler(final FilterRangeTypeFragment fragment) { this.mode = 1; this.target = fragment; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                Theme2ShowPhotoActivity a = (Theme2ShowPhotoActivity) target;
                // Only a finger lift is checked. When zoom is below 1 and the screen was not
                // opened from "chat", it backs out. Calling equals on the literal keeps a null
                // openedFrom from throwing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (a.imageView.getCurrentZoom() < 1f
                            && !"chat"
                            .equals(a.openedFrom)) {
                        a.onBackPressed();
                    }
                }
                // Returning false leaves the touch unconsumed, so the view still handles it.
                return false;
            }
            case 1: {
                FilterRangeTypeFragment f = (FilterRangeTypeFragment) target;
                f.minValueEditText.clearFocus();
                f.maxValueEditText.clearFocus();
                // Any touch clears focus from both bound fields and consumes the event.
                return true;
            }
        }
        return false;
    }
}
