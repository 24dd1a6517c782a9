/*
 * Finishes the removal of one saved item for a ProductHelper. On success it drops the item's id
 * from the owner's pending tasks, then either rechecks overall completion or reports the single
 * removal at its position. On failure it sends a generic exception to the owner's listener
 * together with a retry callback.
 */
package app.shopify;

import app.callback.LoadListener;
import app.model.SavedItem;

import io.realm.RealmList;

/** Handles removal completion. */
public final class ItemRemovalTask implements Runnable {
    public final ProductHelper owner;
    public final boolean success;
    public final RealmList items;
    public final int position;
    public final boolean refresh;

    public ItemRemovalTask(ProductHelper owner, boolean success,
                           RealmList items, int position, boolean refresh) {
        this.owner = owner;
        this.success = success;
        this.items = items;
        this.position = position;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (success) {
            // position must still index the removed item in items, because the id to drop is read
            // from there.
            owner.pendingTasks.remove(((SavedItem) items.get(position)).getId());
            if (refresh) {
                owner.checkCompletion();
            } else {
                owner.onItemRemoved(position);
            }
        } else {
            Exception error = new Exception();
            LoadListener errorHandler = owner.listener;
            // With no listener set, a failure is dropped silently.
            if (errorHandler != null) {
                errorHandler.onFailure(owner, error, 0, new CollectionRetryCallback(owner, 0));
            }
        }
    }
}
