/*
 * Stores one tab-bar or side-menu entry as a Realm record keyed by menuId, with its type, title,
 * target (collection id or url), icons, colors and alignment. The hierarchy is held two ways:
 * parentMenuId names a parent by id, while subMenus holds child entries as linked records, and
 * setting one does not change the other. categoryRelations links the entry to stored collections.
 * Alias accessors read and write the same fields, so Realm stores one column per field.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A menu entry of the tab bar or side menu, stored in Realm. Callers spell members two ways:
 * getType/getMenuType, getChildren/getSubMenus, getParentKey/getParentMenuId,
 * getTitle/getName, getMenuId/menuId/getId; each pair reads one field.
 */
public class MenuItem extends RealmObject {
    /**
     * Primary key, so saving another entry with the same id targets the same stored row, whichever
     * alias the caller used to read it.
     */
    @PrimaryKey
    private String menuId;
    /**
     * Only an id; no lookup happens here, so a parent id with no matching entry is stored as
     * given.
     */
    private String parentMenuId;
    private String menuType;
    private String title;
    private String collectionId;
    private String icon;
    /** The page of a URL, BLOG or PAGE entry. */
    private String url;
    /**
     * A second icon beside icon, set and read independently; nothing here falls back from one to
     * the other.
     */
    private String selectedIcon;
    private String alignment;
    private boolean iconTinted;
    private String textColor = "#000000";
    /**
     * Same black default as textColor, so parsing the selected color also has a value on a fresh
     * instance.
     */
    private String selectedColor = "#000000";
    /**
     * Self-referencing list of MenuItem; it starts empty rather than null, but setSubMenus can
     * store null.
     */
    private RealmList<MenuItem> subMenus = new RealmList<>();
    /**
     * Starts empty like subMenus; a setter call replaces the whole list.
     */
    private RealmList<Category> categoryRelations = new RealmList<>();

    public String getMenuId() {
        return menuId;
    }

    public String menuId() {
        return menuId;
    }

    public String getId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public String getParentKey() {
        return parentMenuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    /**
     * setName and setTitle write the same field, so the last call wins.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public boolean isIconTinted() {
        return iconTinted;
    }

    public void setIconTinted(boolean iconTinted) {
        this.iconTinted = iconTinted;
    }

    /** "#RRGGBB"; callers parse it without a null check, so it defaults to black. */
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public RealmList<MenuItem> getSubMenus() {
        return subMenus;
    }

    public RealmList<MenuItem> getChildren() {
        return subMenus;
    }

    public void setSubMenus(RealmList<MenuItem> subMenus) {
        this.subMenus = subMenus;
    }

    public RealmList<Category> getCategoryRelations() {
        return categoryRelations;
    }

    public void setCategoryRelations(RealmList<Category> categoryRelations) {
        this.categoryRelations = categoryRelations;
    }
}
