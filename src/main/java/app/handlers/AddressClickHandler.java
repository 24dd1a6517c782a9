/*
 * Handles a click on an address row in the address-choosing screen, with the action code picking
 * the behaviour. Action 0 opens the checkout screen to edit the address, and any other code posts
 * an AddressDeleteRunnable to the UI thread, which asks for confirmation before anything is
 * deleted.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;

import java.util.Objects;

public final class AddressClickHandler implements View.OnClickListener {
    /**
     * 0 means edit; every other value means delete.
     */
    public final int action;
    public final CommonChooseAdressActivity.AddressAdapter adapter;
    public final com.shopify.buy3.Storefront.MailingAddress address;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Objects.requireNonNull(adapter);
                Class<?> cls = AppUtils.getActivityClass("checkout", false);
                Intent intent = new Intent(adapter.activity, cls).putExtra("address", address).putExtra("from", "addressEdit");
                String from = adapter.activity.from;
                // The edit event is logged and fromAccount is flagged only when the screen was
                // opened from the account area.
                if (from != null && from.equals("MY_ACCOUNT")) {
                    AnalyticsManager.getInstance().logEvent("address_edit", null);
                    intent.putExtra("fromAccount", true);
                }
                adapter.activity.startActivity(intent);
                return;
            default:
                // Action 0 of AddressDeleteRunnable only shows the confirm dialog; the delete
                // request itself runs as its action 1.
                adapter.activity.runOnUiThread(new AddressDeleteRunnable(adapter, address, 0));
                return;
        }
    }

    public AddressClickHandler(CommonChooseAdressActivity.AddressAdapter addressAdapter, com.shopify.buy3.Storefront.MailingAddress address, int action) {
        this.action = action;
        this.adapter = addressAdapter;
        this.address = address;
    }

}
