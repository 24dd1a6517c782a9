package io.swagger.client.model;

import java.util.List;

/** One menu entry; GROUP and MORE_TAB entries hold their children in subMenus. */
public class MenuDto {

    private String menuId;
    private String parentMenuId;
    private String menuType;
    private String title;
    private String collectionId;
    private String icon;
    /** The page of a URL, BLOG or PAGE entry. */
    private String url;
    /**
     * Entries nest through subMenus, so walking a menu is recursive; with no default, a leaf can
     * hold null instead of an empty list.
     */
    private List<MenuDto> subMenus;

    public String getMenuId() {
        return menuId;
    }

    /** Null for a top-level entry. */
    public String getParentMenuId() {
        return parentMenuId;
    }

    /** CATEGORY, GROUP, MORE_TAB, ALL_PRODUCT, MY_ORDER, MY_ACCOUNT, FAVORITES, SHOWCASE, ... */
    public String getMenuType() {
        // Plain text, not an enum: an unknown type passes through unchanged, and callers must
        // handle it.
        return menuType;
    }

    public String getTitle() {
        return title;
    }

    /** The Storefront collection id of a CATEGORY entry. */
    public String getCollectionId() {
        return collectionId;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public List<MenuDto> getSubMenus() {
        return subMenus;
    }
}
