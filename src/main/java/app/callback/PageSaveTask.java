package app.callback;

import app.model.Page;
import app.shopify.ResultCallback2;

/**
 * Saves one page and then reports it as a successful result.
 */
public class PageSaveTask implements Runnable {
    public final Page page;
    public final ResultCallback2 callback;

    public PageSaveTask(Page page, ResultCallback2 callback) {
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
