package com.belrito.base.fragment.filters;

import android.widget.LinearLayout;

import app.res.R;
import app.ui.listeners.NavClickListener;

/** The filter screen that picks the ratings to filter by. */
public class FilterRatingTypeFragment extends FilterValuesFragment {

    /**
     * Ratings get only an apply button, handled by NavClickListener.
     */
    @Override
    protected void addButtons(LinearLayout row) {
        button(row, R.string.button_title_apply, new NavClickListener(this));
    }
}
