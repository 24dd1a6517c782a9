package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The store's theme settings and its menus (tab bar or drawer entries, in order). */
public class ThemeConfigDTO {

    /** How the product page shows variant options. */
    public enum VariantSelectorTypeEnum {
        @SerializedName("BLOCK") BLOCK("BLOCK"),
        @SerializedName("DROPDOWN") DROPDOWN("DROPDOWN");

        private final String value;

        VariantSelectorTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String theme;
    private String homeScreen;
    private String themeColor;
    /** A VariantSelectorTypeEnum value, "BLOCK" or "DROPDOWN". */
    private String variantSelectorType;
    /**
     * The booleans read false whenever the backend leaves them out.
     */
    private boolean quantityHidden;
    private boolean pageServicesEnabled;
    private boolean finalSaleBadgeEnabled;
    private boolean recommendedEnabled;
    /** How the product page shows stock, e.g. "QUANTITY" or "HIDDEN". */
    private String stockDisplayMode;
    private ProductDetailConfigDto productDetailConfig;
    /**
     * No default: null when absent, otherwise kept in the order received.
     */
    private List<MenuDto> menus;
    /** The basket widget: the products of this collection in the basket, under this title (none when unset). */
    private String basketWidgetCollectionId;
    /**
     * Both fields stay null when unset.
     */
    private String basketWidgetTitle;
    /** The layout type (1 .. 4) of the all-collections screens; type 1 when unset. */
    private int allCollectionType;

    /** The theme name, "theme1" .. "theme8". */
    public String getTheme() {
        return theme;
    }

    /** "TABBAR" or "DRAWER". */
    public String getHomeScreen() {
        return homeScreen;
    }

    /** "#RRGGBB". */
    public String getThemeColor() {
        return themeColor;
    }

    public String getVariantSelectorType() {
        return variantSelectorType;
    }

    public boolean isQuantityHidden() {
        return quantityHidden;
    }

    public boolean isPageServicesEnabled() {
        return pageServicesEnabled;
    }

    public boolean isFinalSaleBadgeEnabled() {
        return finalSaleBadgeEnabled;
    }

    public boolean isRecommendedEnabled() {
        return recommendedEnabled;
    }

    public String getStockDisplayMode() {
        return stockDisplayMode;
    }

    public ProductDetailConfigDto getProductDetailConfig() {
        return productDetailConfig;
    }

    public List<MenuDto> getMenus() {
        return menus;
    }

    public String getBasketWidgetCollectionId() {
        return basketWidgetCollectionId;
    }

    public String getBasketWidgetTitle() {
        return basketWidgetTitle;
    }

    public int getAllCollectionType() {
        return allCollectionType;
    }
}
