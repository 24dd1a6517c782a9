package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A Shopify page (content page, size guide, product tab), stored in Realm and found by id or
 * handle.
 */
public class Page extends RealmObject {
    /**
     * Primary key: at most one stored page per id.
     */
    @PrimaryKey
    private String id;
    /**
     * The handle has no unique constraint, so two stored pages may share one; a lookup by handle
     * can match several.
     */
    private String handle;
    private String title;
    private String body;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
