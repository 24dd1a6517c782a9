/*
 * A pick-up location stored in Realm, with its id, display name and address, read and written
 * through plain getters and setters with no checks.
 */
package realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A local pick-up location of the store.
 */
public class PickUpLocation extends RealmObject {
    /**
     * This is the primary key, so Realm holds at most one location per id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
