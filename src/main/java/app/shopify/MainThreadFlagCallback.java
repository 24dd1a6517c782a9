/*
 * Each result creates a Handler on the main looper and posts an ActionTask carrying the success
 * flag and the listener. Extra arguments are ignored.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callback.BooleanListener;
import app.tasks.ActionTask;

/**
 * Posts the flag result to the main thread.
 */
public class MainThreadFlagCallback implements CompletionCallback {
    public final BooleanListener listener;

    public MainThreadFlagCallback(BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(
                new ActionTask(success, listener)
        );
    }
}
