/*
 * Handles one page of product reviews. It updates paging state on the review list activity,
 * renders the page on the UI thread and requests further pages until the on-screen target is met.
 */
package app.handlers;

import com.belrito.base.activity.CommonReviewListActivity;

import actions.DeferredAction;

import app.shopify.CompletionCallback;

import io.swagger.client.model.ProductReviewResponseWrapper;

public final class ReviewResultCallback implements CompletionCallback {

    public final CommonReviewListActivity activity;
    public final int page;

    public ReviewResultCallback(CommonReviewListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, Object[] object) {
        // The follow-up task is queued on both success and failure, before any result is read.
        activity.runOnUiThread(new UiFollowUpRunnable(activity)
        );
        if (success) {
            // currentPage is advanced before loadReviews below reads it, so the next request asks
            // for the following page.
            activity.currentPage++;

            activity.totalReviewCount = ((ProductReviewResponseWrapper) object[0]).getTotalElements();
            activity.runOnUiThread(new DeferredAction(activity, object));

            // The count shown so far is the constructor's page plus this response's size. For
            // example, total 25, offset 0, page 0 and 4 received gives 4 < 10, so more are loaded
            // with page 4. If total minus offset is 3 and 3 arrive, 3 < 3 is false and loading
            // stops.
            int page = this.page +
                    ((ProductReviewResponseWrapper) object[0]).getContent().size();
            // keep loading until 10 reviews, or all remaining ones, are shown
            long elementCount = activity.totalReviewCount - activity.reviewOffset;
            if (page <
                    (elementCount > 9 ? 10L :
                            elementCount)) {
                activity.loadReviews(activity.currentPage, page);
            }
        }
    }
}
