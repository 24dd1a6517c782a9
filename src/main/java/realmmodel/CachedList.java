package realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A list of stored objects kept in Realm under a name (for example a showcase's products).
 */
public class CachedList extends RealmObject {
    /**
     * The key is unique per list, so one stored list exists per name.
     */
    @PrimaryKey
    private String id;
    /**
     * Starts empty, so a new object never returns null items.
     */
    private RealmList<Object> items = new RealmList<>();

    public CachedList() {
    }

    public CachedList(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Object> getItems() {
        return items;
    }

    public void setItems(RealmList<Object> items) {
        this.items = items;
    }
}
