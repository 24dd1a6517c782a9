package com.belrito.base.fragment.filters;

import android.widget.LinearLayout;

import app.res.R;
import app.ui.listeners.FilterActionClickListener;
import app.ui.listeners.NavClickListener;

/** The filter screen that picks a list filter's values to filter by. */
public class FilterListTypeFragment extends FilterValuesFragment {

    /**
     * List filters get an apply button and a clear button.
     */
    @Override
    protected void addButtons(LinearLayout row) {
        button(row, R.string.button_title_apply, new FilterActionClickListener(this));
        button(row, R.string.filter_clear, new NavClickListener(this));
    }
}
