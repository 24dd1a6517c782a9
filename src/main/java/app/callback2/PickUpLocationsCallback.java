package app.callback2;

import androidx.annotation.Nullable;

import app.dispatch2.ActionTask;
import app.shopify.ResultCallback2;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Moves the result onto the UI thread as an ActionTask; a result that comes after detach is
 * dropped.
 */
public class PickUpLocationsCallback implements ResultCallback2 {
    public final CommonShippingFragment fragment;

    public PickUpLocationsCallback(CommonShippingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ActionTask(this, success, args));
        }
    }
}
