package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.handlers.DispatchTask;
import app.model.VariantModel;
import app.shopify.CompletionCallback;

/**
 * Moves a result onto the main thread, passing the page along as the fallback value.
 */
public class PageMainThreadCallback implements CompletionCallback {

    public final CompletionCallback callback;
    public final VariantModel page;

    public PageMainThreadCallback(CompletionCallback originalCallback, VariantModel page) {
        this.callback = originalCallback;
        this.page = page;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... args) {

        // Posting means the original callback always runs later on the main looper, even when
        // called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchTask(success, args, callback, page));
    }
}
