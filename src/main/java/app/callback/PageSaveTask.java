/*
 * Runnable that saves one Realm model through RealmQueries.savePage, then reports success to the
 * callback with that same object.
 */
package app.callback;

import io.realm.RealmModel;
import app.shopify.CompletionCallback;

public class PageSaveTask implements Runnable {
    public final RealmModel page;
    public final CompletionCallback callback;

    public PageSaveTask(RealmModel page, CompletionCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        RealmQueries.savePage(page);
        callback.onResult(true, page);
    }
}
