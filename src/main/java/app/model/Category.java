package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A Shopify collection stored in Realm. The id is read as getId, getCollectionId and (Kotlin)
 * categoryID; the title as getTitle, getName and getValue; the backend's id of the collection as
 * getExternalId and getRemoteId. Each group reads one field.
 */
public class Category extends RealmObject {
    /**
     * Primary key: the Shopify id, not the backend's externalId.
     */
    @PrimaryKey
    private String id;
    private String handle;
    private String title;
    private String externalId;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getCollectionId() {
        return id;
    }

    /**
     * Exposes the Kotlin property categoryID.
     */
    public String getCategoryID() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    /**
     * Writes title, so setName, setValue and setTitle all overwrite one another.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getValue() {
        return title;
    }

    public void setValue(String value) {
        this.title = value;
    }

    /**
     * The backend's id. It differs from id, so the two must not be swapped in lookups.
     */
    public String getExternalId() {
        return externalId;
    }

    public String getRemoteId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
