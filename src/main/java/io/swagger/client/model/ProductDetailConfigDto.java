package io.swagger.client.model;

import java.util.List;

/** The theme's product page settings: the info tabs shown under the product, the rich-text description's metafield. */
public class ProductDetailConfigDto {

    /** One info tab: its type ("PAGEID" or "PAGEREF_METAFIELD") and where its page comes from. */
    public static class Tab {
        private String type;
        private TabSource source;

        public String getType() {
            return type;
        }

        public TabSource getSource() {
            return source;
        }
    }

    /** A tab's page: a page id (PAGEID), or the product metafield holding one (PAGEREF_METAFIELD). */
    public static class TabSource {
        /**
         * Boxed Long: null for a metafield tab, so unbox it only after checking the tab's type.
         */
        private Long pageId;
        private String namespace;
        private String key;

        public Long getPageId() {
            return pageId;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * No default is set, so this is null when the theme sends no tabs.
     */
    private List<Tab> tabs;
    /** The product metafield (namespace, key) holding the rich-text description the backend converts. */
    private TabSource richTextMetafield;

    public List<Tab> getTabs() {
        return tabs;
    }

    public TabSource getRichTextMetafield() {
        return richTextMetafield;
    }
}
