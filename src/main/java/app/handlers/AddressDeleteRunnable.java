/*
 * Deletes a saved customer address in two steps that share one class. Action 0 shows a
 * confirmation dialog whose confirm action is a new instance with action 1. Action 1 disables the
 * add button and shows the progress overlay. It then enqueues a GraphQL mutation built from the
 * address id and the customer access token, and its response goes to a ResponseHandler that wraps
 * a ShippingLineMutation callback for the adapter.
 */
package app.handlers;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.util.AppUtils;
import app.callback.AlertDialogHelper;
import app.res.R;
import app.shopify.ProductRequestParams;
import app.shopify.ResponseHandler;

public final class AddressDeleteRunnable implements Runnable {
    public final int action;
    public final CommonChooseAdressActivity.AddressAdapter adapter;
    public final com.shopify.buy3.Storefront.MailingAddress address;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The dialog title and button labels are upper-cased. Pressing OK runs the
                // action-1 instance, which is the only path in this class to the delete request.
                new AlertDialogHelper(adapter.activity).showQuestionDialog(BelritoApplication.instance.getResources().getString(R.string.checkout_alert_title_address_delete).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.checkout_alert_message_address_delete), new AddressDeleteRunnable(adapter, address, 1), BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.button_title_cancel).toUpperCase());
                return;
            default:
                // The add button stays disabled and progress stays visible after this method
                // returns; nothing here restores them.
                adapter.activity.addButton.setEnabled(false);
                adapter.activity.progressLayout.setVisibility(View.VISIBLE);
                q9.ID id = address.getId();
                String accessToken = adapter.activity.accessToken;
                app.shopify.ShippingLineMutation callback = new app.shopify.ShippingLineMutation(adapter);
                com.shopify.buy3.Storefront.MutationQuery mutation = com.shopify.buy3.Storefront.a(AppUtils.getMutationArguments(), new ProductRequestParams(id, accessToken));
                o9.MutationGraphCall call = BelritoApplication.instance.getGraphClient().mutate(mutation);
                ResponseHandler handler = new ResponseHandler(mutation, callback, 12);
                // enqueue returns at once, so run ends before the delete completes and the result
                // arrives through the handler.
                call.enqueue(handler);
                return;
        }
    }

    public AddressDeleteRunnable(CommonChooseAdressActivity.AddressAdapter adapter, com.shopify.buy3.Storefront.MailingAddress address, int action) {
        this.action = action;
        this.adapter = adapter;
        this.address = address;
    }

}
