package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored showcase record, keyed by the showcase id (deleted by that id when its products are
 * gone), holding the showcase's data as JSON text.
 */
public class SavedItem extends RealmObject {
    /**
     * Primary key holds the showcase id, so each showcase has at most one stored record and can be
     * deleted by that id.
     */
    @PrimaryKey
    private String id;
    private String type;
    private String json;

    /**
     * Realm needs the no-argument constructor to create instances.
     */
    public SavedItem() {
    }

    public SavedItem(String id, String type, String json) {
        this.id = id;
        this.type = type;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
