package io.swagger.client.model;

import java.util.List;

/** One page of a product's reviews and the total number of reviews. */
public class ProductReviewResponseWrapper {

    private List<ProductReview> content;
    /**
     * Counts all of the product's reviews, not only those in content.
     */
    private Long totalElements;

    public List<ProductReview> getContent() {
        return content;
    }

    public Long getTotalElements() {
        return totalElements;
    }
}
