package app.model;

import io.realm.RealmObject;

/**
 * One data entry of a notification (key and text value).
 */
public class CartParserField extends RealmObject {
    /**
     * No primary key, so the same key may appear more than once.
     */
    public String key;
    public String value;
}
