/*
 * Sets a text view's font. AppUtils resolves the typeface from the font type's string name using
 * the first context, and applyFont receives the second context.
 */
package app.callback;

import android.content.Context;

import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

public final class TextBinder {
    public static void bindText(FontType fontType, Context activity, final BelritoTextView textView, final Context context) {
        textView.applyFont(context, AppUtils.getTypeface(activity, fontType.toString()));
    }
}
