package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callback.BooleanCallback;
import app.tasks.ActionTask;

/**
 * Hands the success flag to the callback on the main thread; the extra result arguments are
 * dropped.
 */
public class MainThreadCallback implements ResultCallback2 {
    public final BooleanCallback callback;

    public MainThreadCallback(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(new ActionTask(success, callback));
    }
}
