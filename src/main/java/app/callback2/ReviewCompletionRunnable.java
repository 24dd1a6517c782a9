/*
 * Runs one of two closing UI steps for the review fragment: type 0 only hides the progress layout,
 * and any other code leaves checkout and returns to the home page.
 */
package app.callback2;

import android.content.Intent;
import android.view.View;

import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.util.AppUtils;

public final class ReviewCompletionRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewCompletionRunnable(CommonReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                hideProgress();
                break;

            default:
                leaveCheckout();
                break;
        }
    }

    private void hideProgress() {
        this.fragment.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress layout, clears the current checkout and finishes the activity, then
     * starts the home page's activity with the extra from=review. finish() only schedules the
     * activity's end, so the fragment is still attached when startActivity runs just after it.
     */
    private void leaveCheckout() {
        CommonReviewFragment reviewFragment = fragment;
        reviewFragment.progressLayout.setVisibility(View.VISIBLE);
        AppUtils.setCurrentCheckout(null);
        reviewFragment.getActivity().finish();

        Class activityClass =
                AppUtils.getActivityClass(AppUtils.getHomePage(), true);
        Intent reviewIntent =
                new Intent(reviewFragment.getSafeContext(), activityClass);
        reviewIntent.putExtra("from", "review");
        reviewFragment.startActivity(reviewIntent);
    }
}
