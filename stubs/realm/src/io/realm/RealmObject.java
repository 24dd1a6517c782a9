// Stand-in for the Realm Java SDK: the base class of stored model classes; tracks whether an object is stored or was deleted.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** ObjectStore.UNMANAGED, MANAGED or DELETED; transient so Gson and copies leave it out. */
    transient volatile int realmState;

    /** False once the object was deleted from the store; objects never stored are valid. */
    public final boolean isValid() {
        return realmState != ObjectStore.DELETED;
    }

    public final boolean isManaged() {
        return realmState == ObjectStore.MANAGED;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object instanceof RealmObject ? ((RealmObject) object).isValid() : object != null;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        if (object instanceof RealmObject) {
            return ((RealmObject) object).isManaged();
        }
        synchronized (ObjectStore.LOCK) {
            return object != null && ObjectStore.contains(object);
        }
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        synchronized (ObjectStore.LOCK) {
            if (!ObjectStore.contains(object)) {
                throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
            }
            ObjectStore.remove(object);
        }
    }
}
