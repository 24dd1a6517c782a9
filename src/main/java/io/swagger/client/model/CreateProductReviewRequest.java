/*
 * Carries a new review that Gson writes into the createReview request body; only setters are
 * exposed, and Gson reads the fields directly.
 */
package io.swagger.client.model;

/** A new review for a product. */
public class CreateProductReviewRequest {

    private String shopifyProductId;
    /**
     * The rating is boxed, so an unset rating stays null and Gson's default output leaves it out.
     */
    private Integer rating;
    private String title;
    private String body;
    private String author;
    private String email;

    public void setShopifyProductId(String shopifyProductId) {
        this.shopifyProductId = shopifyProductId;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
