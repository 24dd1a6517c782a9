package app.handlers;

import app.callback.RealmQueries;
import app.events.CategoryEvent;
import app.model.SavedItem;
import io.realm.RealmQuery;
import io.realm.c1_2;
import io.realm.n0_2;
import re.c_2;

/**
 * Mode 0 posts an event for the category with the given id;
 * other modes delete the stored item with that id.
 */
public final class RealmDeleteTask implements Runnable {
    public final String recordId;
    public final int mode;

    public RealmDeleteTask(String id, int type) {
        this.mode = type;
        this.recordId = id;
    }

    @Override
    public void run() {
        // Mode 0 assumes the category exists; a missing category throws here, since this branch
        // has no catch.
        switch (mode) {
            case 0: {
                String id = recordId;
                c_2.b().f(new CategoryEvent(RealmQueries.getCategory(n0_2.b0(), id).getId()));
                return;
            }
            default:
                String token = recordId;
                n0_2 realm = n0_2.b0();
                try {
                    realm.f();
                    RealmQuery query = new RealmQuery<>(realm, SavedItem.class);
                    query.b("id", token);
                    c1_2 obj = (SavedItem) query.d();
                    if (obj != null) {
                        // Any open transaction is committed first, so beginTransaction doesn't
                        // fail on nesting.
                        if (realm.K()) {
                            realm.h();
                        }
                        realm.beginTransaction();
                        // Deletes the object inside the transaction; any exception is swallowed,
                        // so a failed delete is silent.
                        obj.ke();
                        realm.h();
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
