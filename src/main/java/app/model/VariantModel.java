package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A translatable Shopify page as the page screen shows it: name (title) and description (HTML
 * body). Saved with RealmQueries.saveVariant.
 */
public class VariantModel extends RealmObject {
    /**
     * Primary key, so there is one stored record per page id. A second save with that id has to
     * update rather than insert, or Realm rejects the duplicate.
     */
    @PrimaryKey
    private String id;
    private String handle;
    /**
     * name holds the page title and description holds its HTML body.
     */
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
