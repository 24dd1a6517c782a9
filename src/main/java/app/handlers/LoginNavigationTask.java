/*
 * Decides where the login screen goes after a login-related request finishes, based on mode and
 * the success flag. Mode 0 continues a checkout. On success it opens web checkout or address
 * selection and finishes the screen; on failure it only hides the progress layout. Other modes
 * open the message screen or the next screen, depending on success and on whether the basket holds
 * items, and each of those paths finishes the activity.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonWebCheckoutActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.util.AppUtils;

/**
 * Navigates after login: to checkout (mode 0) or to the chat screens (other modes).
 */
public final class LoginNavigationTask implements Runnable {
    public final CommonLoginActivity activity;
    public final boolean flag;
    public final int mode;

    public LoginNavigationTask(final CommonLoginActivity activity, boolean success, int type) {
        this.mode = type;
        this.activity = activity;
        this.flag = success;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                boolean success = flag;
                activity.progressLayout.setVisibility(View.GONE);
                if (success) {
                    // A global web-checkout setting wins, and the activity's openWebCheckout
                    // matters only when that setting is off. With both false, the address screen
                    // opens.
                    if (AppUtils.isWebCheckoutEnabled()) {
                        activity.startActivity(new Intent(activity, CommonWebCheckoutActivity.class));
                    } else if (activity.openWebCheckout) {
                        Intent intent = new Intent(activity, CommonWebCheckoutActivity.class);
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(new Intent(activity, CommonChooseAdressActivity.class));
                    }
                    activity.finish();
                }
                return;
            }
            default: {
                boolean success = flag;
                // A failed login still leaves the screen and opens the main message screen without
                // a product id.
                if (!success) {
                    activity.progressLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, MessageScreenActivity.class);
                    intent.putExtra("type", "main");
                    activity.startActivity(intent);
                    activity.finish();
                } else if (com.belrito.BelritoApplication.instance.getBasketItems().size() > 0) {
                    activity.progressLayout.setVisibility(View.GONE);
                    AppUtils.openNextScreen(activity);
                    activity.finish();
                } else {
                    activity.progressLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, MessageScreenActivity.class);
                    intent.putExtra("type", "main");
                    // productId is forwarded only when it is non-null and non-empty.
                    if (!TextUtils.isEmpty(activity.productId)) {
                        intent.putExtra("productId", activity.productId);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }
}
