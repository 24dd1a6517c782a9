/*
 * Completes the pickup step once the web view returns a script value: it shows the shipping
 * fragment's content view. When autoContinue is set, it also shows the checkout progress view,
 * schedules a PickUpContinueRunnable to run after 1000 ms and updates the checkout state from the
 * application's current state.
 */
package app.callback2;

import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.util.AppUtils;

public class WebViewValueCallback implements ValueCallback {
    public final ShippingWebViewClient.PickupScriptCallback owner;

    public WebViewValueCallback(ShippingWebViewClient.PickupScriptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object o) {
        String html = (String) o;
        this.owner.outer.fragment.contentView.setVisibility(View.VISIBLE);

        if (this.owner.outer.fragment.autoContinue) {
            ((CommonCheckoutActivity) this.owner.outer.fragment.getActivity()).progressView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new PickUpContinueRunnable(this),1000);
            AppUtils.updateCheckoutState(BelritoApplication.instance.checkoutState);
        }
    }
}
