/*
 * Closes the quantity dialog when its cancel button is tapped, hiding the soft keyboard that the
 * dialog's edit field may have opened. The helper supplies only the context used to reach the
 * input service; the dialog that closes is the one passed in, not the helper's own.
 */
package app.callback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoEditText;

/** Cancel of the quantity dialog: hides the keyboard and closes the dialog. */
public final class CancelClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final BelritoEditText editText;
    public final AlertDialog dialog;
    public final int kind;

    public CancelClickListener(AlertDialogHelper helper, BelritoEditText editText, AlertDialog dialog, int kind) {
        this.helper = helper;
        this.editText = editText;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the dismiss, while the edit field is still attached and
        // its window token still refers to a live window.
        InputMethodManager keyboard = (InputMethodManager) helper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
