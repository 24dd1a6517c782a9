package actions;

import com.belrito.base.activity.CommonReviewListActivity;

import io.swagger.client.model.ProductReviewResponseWrapper;

/** A review page on the main thread: its reviews join the list. */
public final class DeferredAction implements Runnable {
    public final CommonReviewListActivity activity;
    public final Object[] result;

    public DeferredAction(CommonReviewListActivity activity, Object[] result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.showReviews(((ProductReviewResponseWrapper) result[0]).getContent());
    }
}
