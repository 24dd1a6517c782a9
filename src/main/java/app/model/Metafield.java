package app.model;

import io.realm.RealmObject;

/**
 * One metafield of a product as the product queries select it (the theme config names them): a page
 * reference's value is the page id, a rich-text field's the rich-text JSON.
 */
public class Metafield extends RealmObject {
    /**
     * Namespace and key together name the field; how value reads depends on type.
     */
    public String namespace;
    public String key;
    public String value;
    public String type;

    /**
     * Realm needs the no-argument constructor to create instances.
     */
    public Metafield() {
    }

    public Metafield(String namespace, String key, String value, String type) {
        this.namespace = namespace;
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
