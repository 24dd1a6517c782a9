package app.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A link from a showcase to one product (type "PRODUCT"), stored in Realm.
 */
public class ProductItem extends RealmObject {
    @PrimaryKey
    public String id;
    /**
     * Holds only the product's id; the Product record is stored separately.
     */
    public String productId;
    public String type;
}
