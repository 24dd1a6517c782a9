package io.swagger.client.model;

import java.util.List;

/**
 * A home-screen showcase (banner, slider, product row) or one of its items. An automatic
 * product row names a collection and a limit.
 */
public class ShowcaseItemDto {

    private String id;
    private String name;
    private String type;
    private String title;
    private String imageUrl;
    private String actionType;
    private String actionValue;
    private String actionTitle;
    private String collectionId;
    /**
     * Boxed, so null when unset; check it before unboxing.
     */
    private Integer limit;
    /**
     * The same class nests here, so a showcase and its items share one type; with no default, this
     * can be null.
     */
    private List<ShowcaseItemDto> items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** BANNER, SLIDER or AUTOMATIC (products of collectionId, at most limit). */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** What a tap opens: CATEGORY, PRODUCT, URL, ... with actionValue as its id or address. */
    public String getActionType() {
        return actionType;
    }

    /**
     * Read together with actionType; its meaning depends on that type.
     */
    public String getActionValue() {
        return actionValue;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public Integer getLimit() {
        return limit;
    }

    public List<ShowcaseItemDto> getItems() {
        return items;
    }
}
