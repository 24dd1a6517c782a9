/*
 * Stores one blog as a Realm record keyed by id, with a handle, name, description and image URL,
 * all read and written through plain accessors with no checks.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A Shopify blog entry as the blog screen shows it: name (title) and description (HTML content).
 */
public class Blog extends RealmObject {
    /**
     * Realm's primary key, so saving another Blog with the same id targets the same row.
     */
    @PrimaryKey
    private String id;
    private String handle;
    private String name;
    /**
     * Held as a raw string; nothing here parses or escapes it.
     */
    private String description;
    private String imageUrl;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
