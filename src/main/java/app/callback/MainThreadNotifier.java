/*
 * Forwards a response to the main thread by posting an ActionTask built from this notifier and the
 * success flag. The args are not passed on.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify.ResponseCallback;
import app.tasks.ActionTask;

public class MainThreadNotifier implements ResponseCallback {
    /**
     * Held here so the posted ActionTask, which receives this notifier, can reach the client.
     */
    public final NavigableCheckoutWebViewClient owner;

    public MainThreadNotifier(NavigableCheckoutWebViewClient host) {
        this.owner = host;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ActionTask(this, success));
    }
}
