/*
 * Runnable that performs one navigation step on a stored Context, picked by mode.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.util.AppUtils;

/**
 * Opens the basket screen (mode 0) or finishes the activity's task (other modes).
 */
public final class ContextNavigationTask implements Runnable {
    public final Context context;
    public final int mode;

    public ContextNavigationTask(Context context, int type) {
        this.mode = type;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Class basketActivityClass = AppUtils.getActivityClass("basket", false);
                context.startActivity(new Intent(context, basketActivityClass));
                return;
            }
            // For any nonzero mode the cast requires context to be an Activity, and a plain
            // Context would throw ClassCastException. finishAffinity closes this activity and the
            // activities below it in the current task that share its affinity.
            default:
                ((Activity) context).finishAffinity();
                return;
        }
    }
}
