/*
 * Recolours form elements on the review screen as they gain or lose focus. Mode 0 handles an edit
 * text inside a frame, and mode 1 handles a text view with a drawable background. The constructor
 * chosen fixes the mode and the types of view and background, which onFocusChange casts back.
 * Colours are looked up from the activity's resources on every focus change.
 */
package app.handlers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import app.res.R;
import com.belrito.base.activity.CommonCreateReviewListActivity;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final CommonCreateReviewListActivity activity;
    /**
     * Typed as Object because the two modes store different types; the casts are valid only
     * because each constructor pairs them with its mode.
     */
    public final Object view;
    public final Object background;
    public final int mode;

    public FocusChangeHandler(final CommonCreateReviewListActivity activity,
                              BelritoEditText view, FrameLayout frame) {
        this.mode = 0;
        this.activity = activity;
        this.view = view;
        this.background = frame;
    }

    public FocusChangeHandler(final CommonCreateReviewListActivity activity,
                              BelritoTextView view, Drawable drawable) {
        this.mode = 1;
        this.activity = activity;
        this.view = view;
        this.background = drawable;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0: {
                BelritoEditText et = (BelritoEditText) view;
                FrameLayout parent = (FrameLayout) background;
                if (hasFocus) {
                    et.setHintTextColor(activity.getResources().getColor(R.color.color_34));
                    parent.setBackgroundColor(activity.getResources().getColor(R.color.color_59));
                } else {
                    // Losing focus resets only the frame colour, and the hint colour set on focus
                    // stays as it is.
                    parent.setBackgroundColor(activity.getResources().getColor(R.color.base_divider));
                }
                return;
            }
            case 1: {
                BelritoTextView tv = (BelritoTextView) view;
                Drawable bg = (Drawable) background;
                if (hasFocus) {
                    tv.setTextColor(activity.getResources().getColor(R.color.color_59));
                    // On focus the drawable gets a stroke of width 1 in the divider colour. Losing
                    // focus restores only the text colour and leaves that stroke in place.
                    AppUtils.setDrawableStroke(activity, bg,
                            activity.getResources().getColor(R.color.base_divider), 1);
                } else {
                    tv.setTextColor(activity.getResources().getColor(R.color.color_34));
                }
            }
        }
    }
}
