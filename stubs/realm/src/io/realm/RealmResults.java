// Stand-in for the Realm Java SDK: the objects a RealmQuery found, as a read-only list taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        // A fixed copy of the found objects; Realm's own results follow later changes to the
        // store.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** A sorted copy; this list keeps its order. */
    public RealmResults<E> sort(String field, Sort sort) {
        RealmResults<E> sorted = new RealmResults<>(items);
        sorted.items.sort(RealmQuery.comparator(field, sort));
        return sorted;
    }

    /** Deletes every listed object from the store and empties this list; false when it was empty. */
    public boolean deleteAllFromRealm() {
        synchronized (ObjectStore.LOCK) {
            items.forEach(ObjectStore::remove);
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
