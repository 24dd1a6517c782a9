package com.belrito.base.fragment.filters;

import android.widget.LinearLayout;

import app.res.R;
import app.ui.listeners.FilterActionClickListener;

/** The filter screen that picks the colours to filter by. */
public class FilterColorTypeFragment extends FilterValuesFragment {

    /**
     * Colours get only an apply button; there is no clear button.
     */
    @Override
    protected void addButtons(LinearLayout row) {
        button(row, R.string.button_title_apply, new FilterActionClickListener(this));
    }
}
