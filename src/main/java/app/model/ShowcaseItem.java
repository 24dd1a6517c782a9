/*
 * Stores a home screen showcase and its entries in Realm as one self-nesting type: a section lists
 * its entries in items, and an automatic showcase also keeps its product links in products.
 * Sections and entries share every field, so which ones are filled depends on the type the caller
 * sets; the class itself checks none of them.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A showcase (home screen) section or one of its entries; entries are ShowcaseItems too. The
 * name of a section and the title of an entry are one field (getName/getTitle).
 */
public class ShowcaseItem extends RealmObject {
    /**
     * Primary key: saving an item with an existing id overwrites the stored one.
     */
    @PrimaryKey
    private String id;
    private String type;
    private String title;
    private String imageUrl;
    private String actionType;
    private String actionValue;
    private String actionTitle;
    private String collectionId;
    /**
     * A plain int, so an item saved without a limit reads 0.
     */
    private int limit;
    /**
     * Entries are ShowcaseItems with their own ids; each is a separate Realm record linked from
     * this list.
     */
    private RealmList<ShowcaseItem> items = new RealmList<>();
    /** The products an automatic showcase shows (from its collection). */
    private RealmList<app.models.ProductItem> products = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public RealmList<ShowcaseItem> getItems() {
        return items;
    }

    public void setItems(RealmList<ShowcaseItem> items) {
        this.items = items;
    }

    /**
     * The list holds ProductItem links from the app.models package, not Product records; product
     * data has to be looked up by their productId.
     */
    public RealmList<app.models.ProductItem> getProducts() {
        return products;
    }

    public void setProducts(RealmList<app.models.ProductItem> products) {
        this.products = products;
    }
}
