package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A blog article stored in Realm (filled field by field from the Storefront answer).
 */
public class Article extends RealmObject {
    /**
     * Primary key: two stored articles cannot share an id.
     */
    @PrimaryKey
    public String id;
    public String handle;
    public String title;
    public String content;
    public String imageUrl;
    /**
     * Linked as its own Realm object.
     */
    public Author author;
    public RealmList<Tag> tags;
}
