package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import io.swagger.client.model.ProductReview;

/** A product's reviews: stars and title, then the text with its author and helpful votes. */
public class ReviewListAdapter extends TextRowAdapter<ProductReview> {

    public ReviewListAdapter(Context context, List<ProductReview> reviews) {
        super(context, reviews);
    }

    @Override
    protected CharSequence title(ProductReview review) {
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
        text.append("👍 ").append(review.getHelpfulCount() == null ? 0 : review.getHelpfulCount())
                .append("  👎 ").append(review.getUnhelpfulCount() == null ? 0 : review.getUnhelpfulCount());
        return text;
    }
}
