/*
 * Routes clicks on the review list screen by mode: mode 0 opens the write-review flow and mode 1
 * runs back navigation. Any other mode does nothing.
 */
package app.handlers;

import android.view.View;

import com.belrito.base.activity.CommonReviewListActivity;

public final class ReviewListClickListener implements View.OnClickListener {

    public final CommonReviewListActivity activity;
    public final int mode;

    public ReviewListClickListener(CommonReviewListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        switch (mode) {
            case 0: {
                activity.openWriteReview();
                break;
            }
            case 1: {
                activity.onBackPressed();
                break;
            }
        }
    }
}
