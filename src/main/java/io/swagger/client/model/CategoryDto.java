package io.swagger.client.model;

import java.util.Map;

/** A backend category: its name, the Storefront collection it stands for, and translated names. */
public class CategoryDto {

    private String id;
    private String name;
    /**
     * Links this backend category to a Storefront collection; ListMapper passes these categories
     * along when it maps collections.
     */
    private String externalId;
    private Map<String, String> translations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The Storefront collection id, e.g. "gid://shopify/Collection/1". */
    public String getExternalId() {
        return externalId;
    }

    /** Names by language code; null when there are none. */
    public Map<String, String> getTranslations() {
        return translations;
    }
}
