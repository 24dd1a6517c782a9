/*
 * Wraps a completion callback so the result is handled on the main thread. On success, the list in
 * args[0] is saved through RealmQueries.saveList and forwarded. On failure, the fallback items
 * list is saved and forwarded instead. Either way the wrapped callback receives true, so it always
 * gets a list.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.shopify.CompletionCallback;

public class ListResultCallback implements CompletionCallback {
    public final CompletionCallback callback;
    public final List items;

    public ListResultCallback(CompletionCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    RealmQueries.saveList((List) args[0]);
                    callback.onResult(true, args[0]);
                }
                else {
                    RealmQueries.saveList(items);
                    callback.onResult(true, items);
                }
            }
        });
    }
}
