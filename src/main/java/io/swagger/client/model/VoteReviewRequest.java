package io.swagger.client.model;

/** A vote on a review: helpful (true) or not helpful (false). */
public class VoteReviewRequest {

    private Long reviewId;
    private Boolean helpful;

    public void setReviewId(Long reviewId) {
        this.reviewId = reviewId;
    }

    public void setHelpful(Boolean helpful) {
        this.helpful = helpful;
    }
}
