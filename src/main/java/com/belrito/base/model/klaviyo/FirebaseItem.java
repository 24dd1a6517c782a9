package com.belrito.base.model.klaviyo;

/**
 * One checkout line as analytics "items" report it.
 */
public class FirebaseItem {
    public String itemId;
    public String itemName;
    public String itemVariant;
    /**
     * The price is a plain double; no currency is kept with it.
     */
    public double price;
}
