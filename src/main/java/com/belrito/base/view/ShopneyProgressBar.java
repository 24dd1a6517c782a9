/*
 * Makes a progress bar that always spins indeterminately, tinted at runtime with the store's
 * primary colour.
 */
package com.belrito.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.belrito.base.util.AppUtils;

/** An indeterminate spinner in the store's primary colour. */
public class ShopneyProgressBar extends ProgressBar {

    public ShopneyProgressBar(Context context) {
        this(context, null);
    }

    public ShopneyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // In the layout editor's preview the bar keeps its default tint and AppUtils is not
        // called.
        if (!isInEditMode()) {
            setIndeterminateTintList(ColorStateList.valueOf(AppUtils.getPrimaryColor()));
        }
    }
}
