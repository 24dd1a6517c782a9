package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Search screen settings kept in Realm: the ids of the products it lists before a search
 * (empty means all stored products).
 */
public class SearchSettings extends RealmObject {
    public static final String ID = "search";

    /**
     * Every instance carries the fixed id "search", so there is only ever one stored settings
     * record, and saving replaces it.
     */
    @PrimaryKey
    private String id = ID;
    private RealmList<String> ids = new RealmList<>();

    public RealmList<String> getIds() {
        return ids;
    }

    public void setIds(RealmList<String> ids) {
        this.ids = ids;
    }
}
