package app.callback2;

import android.view.View;

import com.belrito.base.fragment.CommonReviewFragment;

/** The checkout changed (kind 1: its rate or note): the review step shows it as it now is. */
public final class ReviewStateRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final int kind;

    public ReviewStateRunnable(CommonReviewFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Touches views, so it must run on the UI thread. The progress is hidden before the checkout
     * is redrawn.
     */
    @Override
    public void run() {
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.showCheckout();
    }
}
