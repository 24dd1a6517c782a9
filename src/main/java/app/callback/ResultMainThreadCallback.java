/*
 * On the main thread, saves either the result object or a fallback with RealmQueries.savePage and
 * passes it to the wrapped callback. A failed result saves and forwards the fallback model given
 * at construction, so the callback always receives true.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import io.realm.RealmModel;
import app.shopify.CompletionCallback;

public class ResultMainThreadCallback implements CompletionCallback {
    public final CompletionCallback callback;
    /**
     * Model that is saved and forwarded in place of a result when the request fails.
     */
    public final RealmModel fallback;

    public ResultMainThreadCallback(CompletionCallback c, RealmModel p) {
        this.callback = c;
        this.fallback = p;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On success args[0] must be the saved object; it is saved and passed on.
                if (success) {
                    RealmModel res = (RealmModel) args[0];
                    RealmQueries.savePage(res);
                    callback.onResult(true, args[0]);
                } else {
                    RealmQueries.savePage(fallback);
                    callback.onResult(true, fallback);
                }
            }
        });
    }
}
