package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notification of the inbox (id, title, date, message) with its data fields.
 */
public class CartParser extends RealmObject {
    /**
     * Primary key: one notification per id.
     */
    @PrimaryKey
    public String id;
    public String title;
    public String date;
    public String message;
    /**
     * Linked entries, kept in list order.
     */
    public RealmList<CartParserField> fields;
}
