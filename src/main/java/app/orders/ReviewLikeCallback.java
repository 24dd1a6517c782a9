/*
 * Handles the result of marking a review helpful or not. On success it records the review id in
 * the adapter's shared likedReviews and posts a CallbackResultTask with the adapter, flag and
 * review to the UI thread. On failure it posts a DeferredFollowUpRunnable for the adapter instead.
 */
package app.orders;

import app.dispatch2.CallbackResultTask;
import app.shopify.CompletionCallback;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.adapter.ReviewListAdapter;

import io.swagger.client.model.ProductReview;

import java.util.Objects;

public final class ReviewLikeCallback implements CompletionCallback {
    public final ReviewListAdapter adapter;
    public final ProductReview review;
    public final boolean helpful;

    public ReviewLikeCallback(ReviewListAdapter adapter, ProductReview review, boolean helpful) {
        this.adapter = adapter;
        this.review = review;
        this.helpful = helpful;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        // The adapter's activity is cast to CommonReviewListActivity on both paths, so any other
        // activity type throws ClassCastException.
        Objects.requireNonNull(adapter);
        if (success) {
            // The id is recorded before the UI task is posted, so the task already sees it in
            // likedReviews.
            ReviewListAdapter.likedReviews.add(review.getId());
            ((CommonReviewListActivity)adapter.activity).runOnUiThread(new CallbackResultTask(adapter, helpful, review));
            return;
        }

        ((CommonReviewListActivity)adapter.activity).runOnUiThread(new app.tasks.DeferredFollowUpRunnable(adapter));
    }
}
