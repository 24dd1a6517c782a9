/*
 * Handles clicks on the basket screen, with the mode given at construction picking one of three
 * actions: apply the typed discount code, start checkout, or open the order note screen. Each
 * action reads the shared CommonBasketActivity's public views and fields at click time, so those
 * views must be set before the first click.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.callback.RealmQueries;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.fragment.CheckoutPaymentOptionBottomSheetFragment;
import com.belrito.base.util.AppUtils;
import io.realm.Realm;

import java.util.ArrayList;

/**
 * Click listener for CommonBasketActivity; the mode selects the action.
 */
public final class BasketClickHandler implements View.OnClickListener {
    public final CommonBasketActivity activity;
    public final int mode;

    public BasketClickHandler(final CommonBasketActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                CommonBasketActivity a = activity;
                AppUtils.hideKeyboard(a);
                // && binds tighter than ||, so the codes are applied when the discount layout is
                // hidden, or when it is visible and the input holds text. Only a visible layout
                // with empty input falls to BasketActionTask mode 1. For example, visible plus ""
                // takes the else branch.
                if (!String.valueOf(a.discountInput.getText()).isEmpty()
                        && a.discountLayout.getVisibility() == View.VISIBLE
                        || a.discountLayout.getVisibility() != View.VISIBLE) {
                    ArrayList<String> codes = new ArrayList<>();
                    codes.add(String.valueOf(a.discountInput.getText()));
                    a.applyDiscountCodes(codes, false);
                } else {
                    a.runOnUiThread(new BasketActionTask(a, 1));
                }
                return;
            }
            case 1: {
                CommonBasketActivity a = activity;
                // While the progress layout is visible, the click does nothing: no sheet opens and
                // no checkout starts.
                if (a.progressLayout.getVisibility() != View.VISIBLE) {
                    Realm realm = Realm.getDefaultInstance();
                    java.util.List<?> paymentOptions = RealmQueries.getStoreSettings(realm).getPaymentOptions();
                    // The sheet is offered only when the store settings list at least one payment
                    // option, and a null or empty list goes straight to startCheckout(false). The
                    // decision is made before realm.close(), so nothing read from the Realm is
                    // used after it closes.
                    boolean showSheet = paymentOptions != null && paymentOptions.size() > 0;
                    realm.close();
                    if (showSheet) {
                        // The new sheet is stored in the activity's paymentOptionSheet field and
                        // replaces any earlier reference there.
                        a.paymentOptionSheet = new CheckoutPaymentOptionBottomSheetFragment();
                        a.paymentOptionSheet.setCancelable(true);
                        a.paymentOptionSheet.show(a.getSupportFragmentManager(), "sad");
                    } else {
                        a.startCheckout(false);
                    }
                }
                return;
            }
            // Any mode other than 0 or 1 opens the order note screen and passes "slide_in_top"
            // under the "transation" extra key.
            default: {
                Activity a = activity;
                Intent intent = new Intent(a, CommonOrderNoteActivity.class);
                intent.putExtra("transation",
                        "slide_in_top");
                a.startActivity(intent);
            }
        }
    }
}
