package app.model;

import io.realm.RealmObject;

/**
 * One tag of an article.
 */
public class Tag extends RealmObject {
    /**
     * Has no primary key, so equal names are stored as separate records.
     */
    public String name;
}
