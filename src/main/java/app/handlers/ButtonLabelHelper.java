package app.handlers;

import android.content.res.Resources;
import android.widget.TextView;

/** Puts a string resource on a button, in capitals. */
public final class ButtonLabelHelper {
    private ButtonLabelHelper() {
    }

    public static void setLabel(Resources resources, int stringId, TextView button) {
        // toUpperCase() follows the default locale. Under a Turkish locale, for example, "i"
        // becomes "İ".
        button.setText(resources.getString(stringId).toUpperCase());
    }
}
