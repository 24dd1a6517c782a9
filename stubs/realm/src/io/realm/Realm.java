// Stand-in for the Realm Java SDK: an in-memory object store of the process (transactions, copy/insert-or-update by primary key, where/find, delete).
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the process-wide store. Writes are accepted inside and outside transactions; a transaction
 * only tracks isInTransaction and lets cancelTransaction put back which objects were stored at its begin
 * (field changes made to stored objects in between stay).
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private Map<Class<?>, List<Object>> transactionStart;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Nothing to load: the store lives in memory. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** A new handle on the store; closing it leaves other handles open. */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        return new Realm(configuration != null ? configuration : new RealmConfiguration.Builder().build());
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void close() {
        if (transactionStart != null) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void beginTransaction() {
        // A second begin replaces the snapshot; Realm throws when a transaction is already open.
        checkIfValid();
        synchronized (ObjectStore.LOCK) {
            transactionStart = ObjectStore.snapshot();
        }
    }

    public void commitTransaction() {
        // No check that a transaction is open; Realm throws IllegalStateException then.
        transactionStart = null;
    }

    public void cancelTransaction() {
        if (transactionStart != null) {
            synchronized (ObjectStore.LOCK) {
                ObjectStore.restore(transactionStart);
            }
            transactionStart = null;
        }
    }

    public boolean isInTransaction() {
        return transactionStart != null;
    }

    /** Runs the transaction between begin and commit; an exception cancels it and is thrown on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        checkIfValid();
        return new RealmQuery<>(this, type);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        // Updates on a duplicate primary key; Realm's copyToRealm throws instead.
        return copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyToRealmOrUpdate(objects);
    }

    /** Stores the object (replacing the stored one with its primary key) and returns the stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        synchronized (ObjectStore.LOCK) {
            return (E) ObjectStore.upsert(object);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        List<E> stored = new ArrayList<>();
        synchronized (ObjectStore.LOCK) {
            Map<Object, Object> done = new IdentityHashMap<>();
            objects.forEach(object -> stored.add((E) ObjectStore.upsert(object, done)));
        }
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Iterable<? extends RealmModel> objects) {
        checkIfValid();
        synchronized (ObjectStore.LOCK) {
            Map<Object, Object> done = new IdentityHashMap<>();
            objects.forEach(object -> ObjectStore.upsert(object, done));
        }
    }

    /** Unmanaged copies (same field values, own list fields), as a caller may change them outside a transaction. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) ObjectStore.detach(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        objects.forEach(object -> copies.add(copyFromRealm(object)));
        return copies;
    }

    public void delete(Class<? extends RealmModel> type) {
        checkIfValid();
        synchronized (ObjectStore.LOCK) {
            List<Object> removed = ObjectStore.TABLES.remove(type);
            if (removed != null) {
                removed.forEach(object -> ObjectStore.setState(object, ObjectStore.DELETED));
            }
        }
    }

    /** Empties the whole store. */
    public void deleteAll() {
        checkIfValid();
        synchronized (ObjectStore.LOCK) {
            ObjectStore.TABLES.values().forEach(objects -> objects.forEach(o -> ObjectStore.setState(o, ObjectStore.DELETED)));
            ObjectStore.TABLES.clear();
        }
    }
}
