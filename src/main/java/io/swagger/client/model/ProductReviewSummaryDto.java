package io.swagger.client.model;

/** A product's average rating and review count. */
public class ProductReviewSummaryDto {

    /**
     * Both fields are boxed, so either can be null; unbox with care.
     */
    private Double rating;
    private Long reviewCount;

    /** The average rating (0 to 5). */
    public Double a() {
        return rating;
    }

    /** The number of reviews. */
    public Long b() {
        return reviewCount;
    }
}
