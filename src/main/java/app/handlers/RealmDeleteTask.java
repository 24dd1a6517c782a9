/*
 * Runs one Realm-backed action for a record id, picked by mode: posting a category event or
 * deleting a saved item. Each path opens its own default Realm instance and closes it in finally.
 */
package app.handlers;

import app.callback.RealmQueries;
import app.events.CategoryEvent;
import app.model.SavedItem;
import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmObject;
import org.greenrobot.eventbus.EventBus;

/**
 * Mode 0 posts an event for the category with the given id;
 * other modes delete the stored item with that id.
 */
public final class RealmDeleteTask implements Runnable {
    public final String recordId;
    public final int mode;

    public RealmDeleteTask(String id, int mode) {
        this.mode = mode;
        this.recordId = id;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                String id = recordId;
                Realm categoryRealm = Realm.getDefaultInstance();
                try {
                    // An exception from the lookup or the post leaves run, and finally still
                    // closes the Realm.
                    EventBus.getDefault().post(new CategoryEvent(RealmQueries.getCategory(categoryRealm, id).getId()));
                } finally {
                    categoryRealm.close();
                }
                return;
            }
            default:
                String savedItemId = recordId;
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.checkIfValid();
                    RealmQuery query = realm.where(SavedItem.class);
                    // Matches on the "id" field, and only the first match is deleted.
                    query.equalTo("id", savedItemId);
                    RealmObject savedItem = (SavedItem) query.findFirst();
                    if (savedItem != null) {
                        // Realm's beginTransaction throws if a transaction is already open on this
                        // thread, so any open transaction is committed first.
                        if (realm.isInTransaction()) {
                            realm.commitTransaction();
                        }
                        realm.beginTransaction();
                        savedItem.deleteFromRealm();
                        realm.commitTransaction();
                    }
                } catch (Exception ignored) {
                } finally {
                    realm.close();
                }
        }
    }
}
