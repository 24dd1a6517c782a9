package app.model;

import io.realm.RealmObject;

/**
 * The author of an article.
 */
public class Author extends RealmObject {
    /**
     * No primary key, so authors with an equal id can be stored more than once.
     */
    public String id;
    public String name;
}
