/*
 * Posts a shipping alert for a fragment onto an activity's UI thread.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.fragment.CommonShippingFragment;

import app.callback2.ShippingAlertRunnable;

public final class FragmentUiHelper {
    /**
     * The activity must be non-null; the runnable receives the fragment, the result and the
     * callback id.
     */
    public static void runOnUi(CommonShippingFragment fragment, Object[] result, int callbackId, FragmentActivity activity) {
        activity.runOnUiThread(new ShippingAlertRunnable(fragment, result, callbackId));
    }
}
