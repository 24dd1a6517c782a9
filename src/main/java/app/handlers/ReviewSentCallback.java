package app.handlers;

import android.app.AlertDialog;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;
import com.belrito.base.activity.CommonCreateReviewListActivity;

/**
 * CompletionCallback that passes the result and the dialog on to the UI thread.
 */
public class ReviewSentCallback implements CompletionCallback {
    public final CommonCreateReviewListActivity activity;
    public final AlertDialog dialog;

    public ReviewSentCallback(final CommonCreateReviewListActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        // The callback may arrive off the main thread; the task gets this callback along with the
        // dialog, so it can reach the activity.
        activity.runOnUiThread(new app.dispatch2.ActionTask(this, dialog, success));
    }
}
