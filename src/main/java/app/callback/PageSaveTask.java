package app.callback;

import io.realm.RealmModel;
import app.shopify.ResultCallback2;

/**
 * Saves one page and then reports it as a successful result.
 */
public class PageSaveTask implements Runnable {
    public final RealmModel page;
    public final ResultCallback2 callback;

    public PageSaveTask(RealmModel page, ResultCallback2 callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The save runs before the callback so listeners see the already stored page.
        RealmQueries.savePage(page);
        callback.onResult(true, page);
    }
}
