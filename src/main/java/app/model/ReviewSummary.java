package app.model;

/**
 * A product's review summary: average rating and number of reviews.
 */
public class ReviewSummary {
    public float rating;
    /**
     * Boxed, so a missing count stays null while an unset rating reads as 0.
     */
    public Long reviewCount;
}
