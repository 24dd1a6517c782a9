package app.callback2;

import androidx.annotation.Nullable;

import app.dispatch2.ActionTask;
import app.shopify.CompletionCallback;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Moves the result onto the UI thread as an ActionTask; a result that comes after detach is
 * dropped.
 */
public class ActivityResultCallback2 implements CompletionCallback {
    public final CommonShippingFragment fragment;

    public ActivityResultCallback2(CommonShippingFragment $this) {
        this.fragment = $this;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects2) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ActionTask(this, success, objects2));
        }
    }
}
