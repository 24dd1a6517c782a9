package app.handlers;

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
        // Mode 0 applies a discount, 1 starts checkout, and any other value opens the order note
        // screen.
        switch (mode) {
            case 0: {
                AppUtils.hideKeyboard(activity);
                // With && binding tighter than ||, this applies the code whenever the discount
                // layout is hidden, even if the input is empty. When the layout shows, an empty
                // input goes to the else branch.
                if (!String.valueOf(activity.discountInput.getText()).isEmpty()
                        && activity.discountLayout.getVisibility() == View.VISIBLE
                        || activity.discountLayout.getVisibility() != View.VISIBLE) {
                    ArrayList<String> codes = new ArrayList<>();
                    // The list always holds exactly one entry: the current input text, which may
                    // be empty.
                    codes.add(String.valueOf(activity.discountInput.getText()));
                    activity.applyDiscountCodes(codes, false);
                } else {
                    activity.runOnUiThread(new BasketActionTask(activity, 1));
                }
                return;
            }
            case 1: {
                // A visible progress layout means work is running, so taps are ignored to prevent
                // a second checkout.
                if (activity.progressLayout.getVisibility() != View.VISIBLE) {
                    // The sheet is shown only when the store settings list at least one payment
                    // option; with none, checkout starts directly.
                    Realm realm = Realm.getDefaultInstance();
                    java.util.List<?> paymentOptions = RealmQueries.getStoreSettings(realm).getPaymentOptions();
                    boolean showSheet = paymentOptions != null && paymentOptions.size() > 0;
                    realm.close();
                    if (showSheet) {
                        activity.paymentOptionSheet = new CheckoutPaymentOptionBottomSheetFragment();
                        activity.paymentOptionSheet.setCancelable(true);
                        activity.paymentOptionSheet.show(activity.getSupportFragmentManager(), "sad");
                    } else {
                        activity.startCheckout(false);
                    }
                }
                return;
            }
            default: {
                Intent intent = new Intent(activity, CommonOrderNoteActivity.class);
                intent.putExtra("transation",
                        "slide_in_top");
                activity.startActivity(intent);
            }
        }
    }
}
