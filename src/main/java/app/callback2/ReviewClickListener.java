/*
 * Opens a follow-up screen from the order review fragment, with the type code picking which one: 0
 * starts the order-note activity and any other code starts the shipping-selection activity. Both
 * are started for a result, so the review fragment's onActivityResult gets request code 800 or 500
 * respectively.
 */
package app.callback2;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.activity.CommonSelectShippingActivity;
import com.belrito.base.fragment.CommonReviewFragment;

public final class ReviewClickListener implements View.OnClickListener {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewClickListener(CommonReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                openOrderNote();
                break;

            default:
                openShippingSelection();
                break;
        }
    }

    private void openOrderNote() {
        CommonReviewFragment reviewFragment = fragment;

        // A visible progress layout blocks the click, so nothing opens while the review is busy;
        // for example, after leaveCheckout sets it to VISIBLE, taps do nothing.
        if (reviewFragment.progressLayout.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent(reviewFragment.getContext(), CommonOrderNoteActivity.class);
            reviewFragment.startActivityForResult(intent, 800);
        }
    }

    private void openShippingSelection() {
        CommonReviewFragment reviewFragment = fragment;

        if (reviewFragment.progressLayout.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent(reviewFragment.getActivity(), CommonSelectShippingActivity.class);
            reviewFragment.startActivityForResult(intent, 500);
        }
    }
}
