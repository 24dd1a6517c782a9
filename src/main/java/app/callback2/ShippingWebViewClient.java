/*
 * Watches page loads in the shipping fragment's checkout web view and reacts to the step named in
 * the URL. On the payment or shipping-method step, it hides the checkout progress view and posts a
 * CheckoutStepEvent("shipping") to the default EventBus. On the contact-information step, it runs
 * the pickup script. PickupScriptCallback then posts a UiFollowUpRunnable to the UI thread, and
 * WebViewValueCallback reaches the fragment through that callback's outer field.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.events.CheckoutStepEvent;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import org.greenrobot.eventbus.EventBus;

public class ShippingWebViewClient extends WebViewClient {
    public final CommonShippingFragment fragment;

    public ShippingWebViewClient (CommonShippingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {

            // Matching is by substring, so any URL that contains step=payment anywhere takes this
            // branch.
            if(url.contains("step=payment") || url.contains("step=shipping_method")){
                // Returning here when the fragment is detached also skips super.onPageFinished.
                if(fragment.getActivity() == null){
                    return;
                }
                ((CommonCheckoutActivity) fragment.getActivity()).progressView.setVisibility(View.GONE);
                EventBus.getDefault().post(new CheckoutStepEvent("shipping"));
            } else if(url.contains("step=contact_information")){
                if(fragment.webView != null) {
                    // On the contact step the pickup delivery option is clicked by script, and
                    // PickupScriptCallback gets the script's result.
                    fragment.webView.evaluateJavascript("document.querySelector(\"#checkout_id_delivery-pickup\")" +
                            ".click()", new PickupScriptCallback());
                }
            }

            super.onPageFinished(view, url);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    // Receives the result of the pickup click script and continues on the UI thread
    public class PickupScriptCallback implements ValueCallback {
        /**
         * Exposes the enclosing client so that holders of this callback, such as
         * WebViewValueCallback, can reach the fragment.
         */
        public final ShippingWebViewClient outer = ShippingWebViewClient.this;

        @Override
        public void onReceiveValue(Object o) {
            String value = (String) o;

            if(fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.handlers.UiFollowUpRunnable(this));
            }
        }
    }
}
