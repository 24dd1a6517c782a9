/*
 * Moves a completion result onto the UI thread as a StorefrontResultRunnable that carries this
 * callback, the result arguments and the dialog; the success flag is not passed on, and a result
 * arriving after the fragment is detached is dropped.
 */
package app.callback2;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.shopify.CompletionCallback;

import com.belrito.base.fragment.CommonShippingFragment;

public class DialogResultCallback implements CompletionCallback {
    public final CommonShippingFragment fragment;
    public final AlertDialog dialog;

    public DialogResultCallback(CommonShippingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if ((this.fragment.getActivity()) != null) {
            this.fragment.getActivity().runOnUiThread(new app.shopify.StorefrontResultRunnable(this, args, this.dialog));
        }
    }
}
