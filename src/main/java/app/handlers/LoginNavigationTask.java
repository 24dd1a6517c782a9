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
        // Mode 0 handles the checkout flow and does nothing on failure beyond hiding progress;
        // other modes navigate in every case.
        switch (mode) {
            case 0: {
                CommonLoginActivity a = activity;
                boolean success = flag;
                a.progressLayout.setVisibility(View.GONE);
                if (success) {
                    // Web checkout set globally takes priority over the activity's openWebCheckout
                    // flag; both open the same screen.
                    if (AppUtils.isWebCheckoutEnabled()) {
                        a.startActivity(new Intent(a, CommonWebCheckoutActivity.class));
                    } else if (a.openWebCheckout) {
                        Intent intent = new Intent(a, CommonWebCheckoutActivity.class);
                        a.startActivity(intent);
                    } else {
                        a.startActivity(new Intent(a, CommonChooseAdressActivity.class));
                    }
                    a.finish();
                }
                return;
            }
            default: {
                CommonLoginActivity a = activity;
                boolean success = flag;
                // A failed login still opens the main message screen, only without a productId.
                if (!success) {
                    a.progressLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(a, MessageScreenActivity.class);
                    intent.putExtra("type", "main");
                    a.startActivity(intent);
                    a.finish();
                } else if (com.belrito.BelritoApplication.instance.getBasketItems().size() > 0) {
                    a.progressLayout.setVisibility(View.GONE);
                    AppUtils.openNextScreen(a);
                    a.finish();
                } else {
                    a.progressLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(a, MessageScreenActivity.class);
                    intent.putExtra("type", "main");
                    // The product id is passed only when set, so an empty id adds no extra.
                    if (!TextUtils.isEmpty(a.productId)) {
                        intent.putExtra("productId", a.productId);
                    }
                    a.startActivity(intent);
                    a.finish();
                }
            }
        }
    }
}
