package realmmodel;

/**
 * Extra details shown on a product detail screen besides the product itself (the HTML of its
 * rich-text description, when the backend converts one).
 */
public class DetailExtra {
    public String productId;
    /**
     * Null when the product has no converted rich-text description.
     */
    public String richTextHtml;
}
