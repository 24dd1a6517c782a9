/*
 * Receives the result of the checkout fetch in CheckoutWebViewClient.onPageStarted and posts an
 * ActionTask with only the success flag onto the main looper; the response payload is dropped.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify.ResponseCallback;
import app.tasks.ActionTask;

public class MainThreadCallback implements ResponseCallback {
    public final CheckoutWebViewClient checkout;

    public MainThreadCallback(CheckoutWebViewClient checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) { new Handler(Looper.getMainLooper()).post(new ActionTask(this, success)); }
}
