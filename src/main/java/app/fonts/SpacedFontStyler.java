package app.fonts;

import android.content.Context;

import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

/** Applies the store font of a font type and a letter spacing (in ems) to a text view. */
public final class SpacedFontStyler {

    /**
     * Returns without styling when textView is null. fontType must be non-null, because its
     * toString() value is the font name passed to AppUtils.getFont.
     */
    public static void applyFont(FontType fontType, Context fontContext, BelritoTextView textView, Context context, float spacing) {
        if (textView == null) {
            return;
        }
        textView.applyFont(context, AppUtils.getFont(fontContext, fontType.toString()));
        // Letter spacing is in ems, so 0.1 adds a tenth of the text size between letters.
        textView.setLetterSpacing(spacing);
    }

    public static void apply(FontType fontType, Context fontContext, BelritoTextView textView, Context context, float spacing) {
        applyFont(fontType, fontContext, textView, context, spacing);
    }

    private SpacedFontStyler() {
    }
}
