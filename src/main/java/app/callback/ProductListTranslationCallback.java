/*
 * Moves a product-list translation result onto the main thread. It posts a DispatchTask that
 * carries the success flag, response args, requested items, result list and wrapped callback, and
 * the parsing and delivery to the callback are left to that task.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.shopify.CompletionCallback;
import app.job.DispatchTask;

public class ProductListTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List resultList;
    public final CompletionCallback callback;

    public ProductListTranslationCallback(ArrayList items, List resultList, CompletionCallback callback) {
        this.items = items;
        this.resultList = resultList;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... args) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchTask(success, args, items, resultList, callback));
    }
}
