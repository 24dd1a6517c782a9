/*
 * Runs on the main thread with the outcome of background work. It closes the progress dialog if
 * one was given and, on failure, shows the app's generic error message. Only the dialog, the
 * success flag and the context are read here.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;

import com.belrito.base.util.AppUtils;

import app.res.R;

/** A result handed to the main thread (PostingCallback): the progress dialog closes; a failure is told. */
public final class PostRunnable implements Runnable {
    public final AlertDialog dialog;
    public final boolean success;
    public final Object[] values;
    public final Context context;
    public final Boolean flag;

    public PostRunnable(AlertDialog dialog, boolean success, Object[] values, Context context, Boolean flag) {
        this.dialog = dialog;
        this.success = success;
        this.values = values;
        this.context = context;
        this.flag = flag;
    }

    /**
     * This constructor takes context and values in the opposite order and delegates, so either
     * argument order builds the same object.
     */
    public PostRunnable(AlertDialog dialog, boolean success, Context context, Object[] values, Boolean flag) {
        this(dialog, success, values, context, flag);
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!success) {
            // context must be non-null whenever success is false, because the message text is read
            // from its string resources.
            AppUtils.showErrorMessage(context, context.getString(R.string.ann_error_has_occured));
        }
    }
}
