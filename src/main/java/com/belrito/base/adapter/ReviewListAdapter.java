/*
 * Lists a product's reviews as two-line rows and sends helpful or not-helpful votes. A tap votes
 * helpful, and a long press, set on each bind, votes not helpful. vote skips any review whose id
 * is in the shared likedReviews set; otherwise it sends the request through the integration API,
 * with ReviewLikeCallback receiving the outcome.
 */
package com.belrito.base.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.belrito.BelritoApplication;

import app.orders.ReviewLikeCallback;
import app.shopify.VoteReviewCallback;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ProductReview;
import io.swagger.client.model.VoteReviewRequest;

/** A product's reviews: stars and title, then the text with its author and helpful votes. */
public class ReviewListAdapter extends TextRowAdapter<ProductReview> {

    /** The reviews this app voted on (one vote each). */
    public static final Set<Long> likedReviews = new HashSet<>();

    /**
     * Holds the context given to the constructor, which need not be an Activity.
     */
    public final Context activity;

    public ReviewListAdapter(Context context, List<ProductReview> reviews) {
        super(context, reviews);
        this.activity = context;
    }

    /** A row tapped: the review is voted helpful, once. */
    @Override
    protected void onItemClick(ProductReview review, int position) {
        vote(review, true);
    }

    /** A long press votes the review not helpful. */
    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        // super sets the tap listener; this adds only the long press.
        super.onBindViewHolder(row, position);
        row.itemView.setOnLongClickListener(v -> {
            // Read at press time, because the row may have moved since it was bound.
            int at = row.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                vote(item(at), false);
            }
            // Returning true consumes the long press, so no tap vote follows it.
            return true;
        });
    }

    /** Votes a review helpful or not helpful; the backend's answer updates its count. */
    public void vote(ProductReview review, boolean helpful) {
        // The set is static, so a review voted in one list is skipped in every list for the life
        // of the process.
        if (likedReviews.contains(review.getId())) {
            return;
        }
        VoteReviewRequest request = new VoteReviewRequest();
        request.setReviewId(review.getId());
        request.setHelpful(helpful);
        new IntegrationEndpointsApi(BelritoApplication.instance.apiClient).voteReview(request,
                new VoteReviewCallback(request, null, new ReviewLikeCallback(this, review, helpful)));
    }

    @Override
    protected CharSequence title(ProductReview review) {
        // Clamped to 0–5. For example, 3 gives "★★★☆☆", 7 gives five filled stars, and null gives
        // five empty ones.
        int rating = review.getRating() == null ? 0 : Math.max(0, Math.min(5, review.getRating()));
        String stars = "★★★★★".substring(0, rating) + "☆☆☆☆☆".substring(rating);
        return review.getTitle() == null ? stars : stars + "  " + review.getTitle();
    }

    @Override
    protected CharSequence subtitle(ProductReview review) {
        StringBuilder text = new StringBuilder();
        if (review.getBody() != null) {
            text.append(review.getBody()).append('\n');
        }
        if (review.getAuthor() != null) {
            text.append(review.getAuthor()).append("  ");
        }
        // Missing counts show as 0, so the line always ends with both counts.
        text.append("👍 ").append(review.getHelpfulCount() == null ? 0 : review.getHelpfulCount())
                .append("  👎 ").append(review.getUnhelpfulCount() == null ? 0 : review.getUnhelpfulCount());
        return text;
    }
}
