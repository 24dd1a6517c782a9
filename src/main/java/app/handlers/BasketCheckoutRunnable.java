/*
 * Runs on the basket screen after a checkout or discount request finishes, using the success,
 * fromDiscount and error values captured at construction. Action 0 follows checkout creation. On
 * success it reloads the first stored checkout id, shows the empty-basket state, or creates a
 * checkout from the stored basket items, and then signals the activity; on failure it reports the
 * failure and shows an error dialog. Any other action hides progress and updates prices. It then
 * refreshes the items after success, clears the stored basket when fromDiscount is set, or
 * otherwise shows an invalid-discount dialog.
 */
package app.handlers;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.util.AppUtils;
import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;
import app.model.BasketItem;
import app.res.R;

import io.realm.Realm;

import java.util.Objects;
import java.util.Set;

public final class BasketCheckoutRunnable implements Runnable {
    public final int action;
    public final CommonBasketActivity activity;
    public final boolean success;
    public final boolean fromDiscount;
    public final Object[] errors;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Objects.requireNonNull(activity);
                if (success) {
                    // When no new checkout is needed, the first id of the stored set is reused.
                    // findFirst().get() requires the set to be non-empty whenever it is non-null.
                    if (!BelritoApplication.instance.shouldCreateCheckout()) {
                        Set<String> checkoutIds = BelritoApplication.instance.getCheckoutIds();
                        if (checkoutIds != null) {
                            activity.loadCheckout((String) checkoutIds.stream().findFirst().get(), true);
                        }
                    } else if (BelritoApplication.instance.isBasketEmpty() || RealmQueries.getBasketItems() == null) {
                        // An empty basket gets BasketUiRunnable with action 2 on the UI thread
                        // instead of a checkout request.
                        activity.runOnUiThread(new BasketUiRunnable(activity, 2));
                    } else {
                        activity.createCheckout(RealmQueries.getBasketItems(), fromDiscount);
                    }
                    // Runs in every success branch, including when getCheckoutIds returned null
                    // and nothing was loaded.
                    activity.onCheckoutReady();
                } else {
                    AppUtils.reportCheckoutFailure("createCheckout");
                    activity.progressLayout.setVisibility(View.GONE);
                    // The message is errors[0] as a string when it is present and non-null, and
                    // the generic error text otherwise. For example, errors = {null} falls back to
                    // the generic text.
                    new AlertDialogHelper(activity).showErrorDialog(BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase(), (errors == null || errors.length <= 0 || errors[0] == null) ? activity.getString(R.string.ann_error_has_occured) : String.valueOf(errors[0]), activity.getString(R.string.button_title_ok), null, false);
                }
                return;
            default:
                activity.progressLayout.setVisibility(View.GONE);
                activity.updatePrices();
                if (success) {
                    activity.discountView.setVisibility(View.GONE);
                    activity.refreshItems();
                    return;
                } else if (fromDiscount) {
                    // Any transaction already open on this instance is committed first so that
                    // beginTransaction does not nest. All BasketItem rows are then deleted and the
                    // instance is closed.
                    Realm realm = Realm.getDefaultInstance();
                    if (realm.isInTransaction()) {
                        realm.commitTransaction();
                    }
                    realm.beginTransaction();
                    realm.checkIfValid();
                    realm.delete(BasketItem.class);
                    realm.commitTransaction();
                    realm.close();
                    activity.refreshItems();
                    return;
                } else {
                    // Here errors[0] is cast to String and not null-checked, so callers must put a
                    // String first when they pass a non-empty array.
                    new AlertDialogHelper(activity).showMessageDialog(R.drawable.warning_icon, activity.getString(R.string.application_alert_title_invalid_discount).toUpperCase(), (errors == null || errors.length <= 0) ? activity.getString(R.string.ann_error_has_occured) : (String) errors[0], activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                    return;
                }
        }
    }

    public BasketCheckoutRunnable(CommonBasketActivity commonBasketActivity, boolean success, boolean fromDiscount, Object[] errors, int action) {
        this.action = action;
        this.activity = commonBasketActivity;
        this.success = success;
        this.fromDiscount = fromDiscount;
        this.errors = errors;
    }

}
