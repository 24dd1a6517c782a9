/*
 * Handles navigation buttons on the web checkout screen. Action 0 steps back in the WebView
 * history, and any other action behaves like the back key.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.CommonWebCheckoutActivity;

public final class WebCheckoutClickListener implements View.OnClickListener {
    public final int action;
    public final CommonWebCheckoutActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // With no history the click does nothing, so the screen is not closed.
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return;
                }
                return;
            default:
                activity.onBackPressed();
                return;
        }
    }

    public WebCheckoutClickListener(CommonWebCheckoutActivity commonWebCheckoutActivity, int action) {
        this.action = action;
        this.activity = commonWebCheckoutActivity;
    }

}
