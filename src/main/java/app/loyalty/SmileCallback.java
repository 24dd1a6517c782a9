/*
 * Forwards a result to the Smile fragment's UI thread by posting an ActionTask that carries this
 * callback and the success flag. The result values are ignored, and nothing is posted once the
 * fragment has no activity.
 */
package app.loyalty;

import androidx.annotation.Nullable;

import app.shopify.ResultCallback;

import com.belrito.base.fragment.loyalty.SmileIOFragment;

import app.tasks.ActionTask;

public class SmileCallback implements ResultCallback {

    public final SmileIOFragment fragment;

    public SmileCallback(SmileIOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {

        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ActionTask(this, success));
        }
    }
}
