package com.belrito.base.util;

import com.shopify.buy3.Storefront;

import app.model.MenuItem;

/** Session state of the navigation and the checkout: the last menu entry the user opened and the last order placed. */
public class ConfigManager {

    private static ConfigManager instance;

    public String lastMenuId;
    public String lastMenuTitle;
    public String lastMenuType;
    /** The order the last checkout completed (null when it failed or none was placed). */
    public Storefront.Order order;

    /**
     * Made on the first call. It is synchronized so two threads cannot each make their own
     * instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Remembers the opened entry and reports it as a menu event. */
    public void recordMenuItem(MenuItem item) {
        // The item must not be null. A null type or title shows up as "null" in the event text, as
        // Java string joining does.
        lastMenuId = item.getMenuId();
        lastMenuTitle = item.getTitle();
        lastMenuType = item.getMenuType();
        AnalyticsManager.getInstance().logEvent(AnalyticsManager.EventType.MENU + " " + lastMenuType + " " + lastMenuTitle);
    }

    /** The customer's last shipping address. */
    public Storefront.MailingAddress address;

    /**
     * Replaces the previous address; passing null clears it.
     */
    public void saveAddress(Storefront.MailingAddress address) {
        this.address = address;
    }

    public void setOrder(Storefront.Order order) {
        this.order = order;
    }

    /** Reports a search with the number of products it found. */
    public void logSearch(String query, int count) {
        // The value reads like "shoes (12)": the query, then the number of products found.
        AnalyticsManager.getInstance().logEvent("search", query + " (" + count + ")");
    }
}
