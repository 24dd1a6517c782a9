package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text field: takes the store fonts. */
public class BelritoEditText extends AppCompatEditText {

    public BelritoEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor. The one-argument constructor is for fields made in
     * code.
     */
    public BelritoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the typeface; a null one (font not found) keeps the current typeface. */
    public void applyFont(Context context, Typeface typeface) {
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
