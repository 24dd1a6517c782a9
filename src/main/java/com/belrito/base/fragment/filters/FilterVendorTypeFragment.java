/*
 * Vendor-picking filter screen: the inherited value list toggles selections, and this class only
 * supplies the three buttons under it, each listener given this fragment.
 */
package com.belrito.base.fragment.filters;

import android.widget.LinearLayout;

import app.res.R;
import app.ui.listeners.DetailClickListener;
import app.ui.listeners.FilterActionClickListener;
import app.ui.listeners.NavClickListener;

/** The filter screen that picks the vendors to filter by. */
public class FilterVendorTypeFragment extends FilterValuesFragment {

    @Override
    protected void addButtons(LinearLayout row) {
        // Buttons appear left to right in call order, since a new LinearLayout is horizontal by
        // default.
        button(row, R.string.button_title_apply, new DetailClickListener(this));
        button(row, R.string.filter_clear, new NavClickListener(this));
        button(row, R.string.filter_remove, new FilterActionClickListener(this));
    }
}
