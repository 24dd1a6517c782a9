package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view: takes the store fonts. */
public class BelritoTextView extends AppCompatTextView {

    public BelritoTextView(Context context) {
        super(context);
    }

    public BelritoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when a style attribute is given along with the XML attributes.
     */
    public BelritoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the typeface; a null one (font not found) keeps the current typeface. */
    public void applyFont(Context context, Typeface typeface) {
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Context overload that goes through applyFont, so a null typeface is ignored here too.
     */
    public void setTypeface(Context context, Typeface typeface) {
        applyFont(context, typeface);
    }

    /** Letter spacing in ems (0.125 = an eighth of the text size between letters). */
    public void setSpacing(float spacing) {
        // Ems go straight to setLetterSpacing; 0 is the platform's normal spacing.
        setLetterSpacing(spacing);
    }
}
