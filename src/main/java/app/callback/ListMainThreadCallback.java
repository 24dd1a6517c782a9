package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.handlers.DispatchTask;
import app.shopify.CompletionCallback;

/**
 * Moves a result onto the main thread, passing the list along as the fallback value.
 */
public class ListMainThreadCallback implements CompletionCallback {

    public final CompletionCallback callback;
    public final ArrayList list;

    public ListMainThreadCallback(CompletionCallback originalCallback, ArrayList list) {
        this.callback = originalCallback;
        this.list = list;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        // The wrapped callback always runs later on the main looper, even when called from the
        // main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchTask(success, args, callback, list));
    }
}
