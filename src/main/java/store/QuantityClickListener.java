/*
 * Handles the apply click of a basket quantity dialog. Only a whole number of at least one is
 * written to the basket item in a Realm transaction; then the keyboard is hidden, the dialog
 * closed and BasketUpdatedEvent posted. Any other input leaves everything as it was, with the
 * dialog still open.
 */
package store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoEditText;

import org.greenrobot.eventbus.EventBus;

import app.callback.AlertDialogHelper;
import app.events.BasketUpdatedEvent;
import app.model.BasketItem;
import io.realm.Realm;

/** Apply of the quantity dialog: a quantity above zero is stored on the basket item; the dialog closes. */
public final class QuantityClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final BelritoEditText editText;
    public final AlertDialog dialog;
    public final BasketItem basketItem;

    public QuantityClickListener(AlertDialogHelper helper, BelritoEditText editText, AlertDialog dialog, BasketItem basketItem) {
        this.helper = helper;
        this.editText = editText;
        this.dialog = dialog;
        this.basketItem = basketItem;
    }

    @Override
    public void onClick(View view) {
        // Null text counts as empty, and trimming lets " 3 " pass as 3.
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        // isDigitsOnly rejects "-2" and "1.5". "0" passes the digit check but fails the test for
        // less than one.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || Integer.parseInt(text) < 1) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        // The quantity is set inside the transaction because Realm allows changes to a managed
        // object only there.
        realm.beginTransaction();
        basketItem.setQuantity(Integer.parseInt(text));
        realm.copyToRealmOrUpdate(basketItem);
        realm.commitTransaction();
        InputMethodManager keyboard = (InputMethodManager) helper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
        // The event is posted after the commit, so listeners that read the basket see the new
        // quantity.
        EventBus.getDefault().post(new BasketUpdatedEvent());
    }
}
