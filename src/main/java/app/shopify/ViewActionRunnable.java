/*
 * Lets one Runnable type carry seven different UI actions. Each constructor stores its target and
 * fixes kind from the target's type, and run casts the target back according to kind. The actions
 * cover an empty product-list result, closing activities, dismissing a dialog, completing checkout
 * in two web view clients, rebuilding and opening the main menu, and handing the fl target to
 * dg.b. Because each cast follows kind, any change to one side must keep the constructors and
 * switch cases paired.
 */
package app.shopify;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.uxcam.internals.dg;
import com.uxcam.internals.fl;

import app.callback.AlertDialogHelper;
import app.callback.CheckoutWebViewClient;
import app.callback.NavigableCheckoutWebViewClient;
import app.callback.ProductListCallback;
import app.callback.ReviewRedirectTask;
import app.callback.TimedTask;
import app.menu.MenuAdapter;
import app.model.MenuItem;

import java.util.Objects;

/**
 * Runs one of several actions, selected by kind.
 */
public final class ViewActionRunnable implements Runnable {
    public final Object target;
    /**
     * Kind numbers do not follow constructor order: AlertDialogHelper is 1 and AlertDialog is 2,
     * and fl is 6, which reaches the default branch.
     */
    public final int kind;

    public ViewActionRunnable(ProductListCallback target) {
        this.kind = 0;
        this.target = target;
    }

    public ViewActionRunnable(AlertDialog target) {
        this.kind = 2;
        this.target = target;
    }

    public ViewActionRunnable(CheckoutWebViewClient target) {
        this.kind = 3;
        this.target = target;
    }

    public ViewActionRunnable(AlertDialogHelper target) {
        this.kind = 1;
        this.target = target;
    }

    public ViewActionRunnable(NavigableCheckoutWebViewClient target) {
        this.kind = 4;
        this.target = target;
    }

    public ViewActionRunnable(Theme1MainActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public ViewActionRunnable(fl target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ProductListCallback) target).onResult(null, null, null, null, null, 0);
                return;
            case 1:
                AlertDialogHelper helper = (AlertDialogHelper) target;
                ((Activity) helper.context).finishAffinity();
                return;
            case 2:
                ((AlertDialog) target).dismiss();
                return;
            case 3:
                CheckoutWebViewClient client = (CheckoutWebViewClient) target;
                int i = CheckoutWebViewClient.START_STATE;
                // Throws NullPointerException before any state changes if the client is null.
                Objects.requireNonNull(client);
                // The checkout id and cart are cleared before the success dialog is built, and
                // paymentDone is set only after the dialog call returns.
                AppUtils.setCheckoutId(null);
                BelritoApplication.instance.clearCart();
                new AlertDialogHelper(client.activity).showOrderSuccessDialog(new TimedTask(client, 1));
                client.paymentDone = true;
                return;
            case 4:
                NavigableCheckoutWebViewClient client2 = (NavigableCheckoutWebViewClient) target;
                int i2 = NavigableCheckoutWebViewClient.DEFAULT_STATE;
                Objects.requireNonNull(client2);
                // Same steps as the previous kind for the navigable client, except that the dialog
                // gets a ReviewRedirectTask and the flag set is checkoutDone.
                AppUtils.setCheckoutId(null);
                BelritoApplication.instance.clearCart();
                new AlertDialogHelper(client2.activity).showOrderSuccessDialog(new ReviewRedirectTask(client2, 1));
                client2.checkoutDone = true;
                return;
            case 5:
                Theme1MainActivity mainActivity = (Theme1MainActivity) target;
                i = Theme1MainActivity.startIndex;
                Objects.requireNonNull(mainActivity);
                // A new adapter replaces any earlier one and is stored on the activity, so the
                // expansion below acts on the adapter the list now shows.
                MenuAdapter menuAdapter = new MenuAdapter(mainActivity, mainActivity.menuItems);
                mainActivity.menuAdapter = menuAdapter;
                mainActivity.menuListView.setAdapter(menuAdapter);
                // menuItems must have at least one entry, or get(0) throws; only a MenuItem that
                // Realm still reports as valid (not deleted, Realm open) is marked expanded by its
                // id.
                if (mainActivity.menuItems.get(0) instanceof MenuItem) {
                    MenuItem menuItem = (MenuItem) mainActivity.menuItems.get(0);
                    Objects.requireNonNull(menuItem);
                    if (io.realm.RealmObject.isValid(menuItem)) {
                        MenuAdapter adapter = mainActivity.menuAdapter;
                        adapter.expandedId = ((MenuItem) mainActivity.menuItems.get(0)).getId();
                        adapter.notifyDataSetChanged();
                    }
                }
                // The click on position 0 uses a fresh view from getView, with no convertView or
                // parent, so the list's item-click handling runs as if the first row were tapped.
                mainActivity.menuListView.performItemClick(
                        mainActivity.menuListView.getAdapter().getView(0, null, null),
                        0,
                        mainActivity.menuListView.getAdapter().getItemId(0)
                );
                return;
            // Only the fl constructor sets kind 6, so this branch always receives an fl target.
            default:
                fl scanner = (fl) target;
                dg.b(scanner);
                return;
        }
    }
}
