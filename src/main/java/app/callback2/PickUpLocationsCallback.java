package app.callback2;

import androidx.annotation.Nullable;

import app.dispatch2.ActionTask;
import app.shopify.CompletionCallback;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Moves the result onto the UI thread as an ActionTask; a result that comes after detach is
 * dropped.
 */
public class PickUpLocationsCallback implements CompletionCallback {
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
