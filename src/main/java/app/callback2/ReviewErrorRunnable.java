package app.callback2;

import android.view.View;

import com.belrito.base.fragment.CommonReviewFragment;

import app.callback.AlertDialogHelper;
import app.res.R;

/**
 * A request of the review step failed (kind 2: the rates, 3: the payment, 4: a checkout update):
 * the progress goes and the message (or the generic one) shows; the user can try again.
 */
public final class ReviewErrorRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final Object[] args;
    public final int kind;

    public ReviewErrorRunnable(CommonReviewFragment fragment, Object[] args, int kind) {
        this.fragment = fragment;
        this.args = args;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.progressLayout.setVisibility(View.GONE);
        // Only a String first argument is shown. Null, empty or non-string args fall back to the
        // generic error text.
        String message = args != null && args.length > 0 && args[0] instanceof String
                ? (String) args[0] : fragment.getString(R.string.ann_error_has_occured);
        // The dialog is the same for every kind of failed request, and it has no action on OK.
        new AlertDialogHelper(fragment.getSafeContext()).showWarningDialog(message,
                fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
    }
}
