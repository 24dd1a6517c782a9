/*
 * Holds one review, where only the helpful and not-helpful counts can be changed after the object
 * is filled; every other field has a getter alone.
 */
package io.swagger.client.model;

/** One product review with its helpful / not helpful vote counts. */
public class ProductReview {

    /**
     * Every field is a boxed type and stays null until filled, so callers must check before
     * unboxing the rating or either count.
     */
    private Long id;
    private String shopifyProductId;
    private Integer rating;
    private String title;
    private String body;
    private String author;
    private String createdAt;
    private Long helpfulCount;
    private Long unhelpfulCount;

    public Long getId() {
        return id;
    }

    public String getShopifyProductId() {
        return shopifyProductId;
    }

    /** 1 to 5. */
    public Integer getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    /** ISO-8601 date and time. */
    public String getCreatedAt() {
        return createdAt;
    }

    public Long getHelpfulCount() {
        return helpfulCount;
    }

    public void setHelpfulCount(Long helpfulCount) {
        this.helpfulCount = helpfulCount;
    }

    public Long getUnhelpfulCount() {
        return unhelpfulCount;
    }

    public void setUnhelpfulCount(Long unhelpfulCount) {
        this.unhelpfulCount = unhelpfulCount;
    }
}
