/*
 * Runnable that saves a list via RealmQueries.saveList, then reports success to the callback with
 * that same list object.
 */
package app.callback;

import java.util.List;

import app.shopify.CompletionCallback;

public class ListSaveTask implements Runnable {
    public final List list;
    public final CompletionCallback callback;

    public ListSaveTask(List list, CompletionCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        RealmQueries.saveList(list);
        callback.onResult(true, list);
    }
}
