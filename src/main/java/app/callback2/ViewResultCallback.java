/*
 * Moves a completion result onto the UI thread as a DiscountCodeRunnable. It carries this
 * callback, the view, the success flag, the result objects and the animate flag. A result that
 * arrives while the list fragment is detached is dropped.
 */
package app.callback2;

import android.view.View;

import androidx.annotation.Nullable;

import app.handlers.DiscountCodeRunnable;
import app.shopify.CompletionCallback;

import com.belrito.base.fragment.BaseListFragment;

public class ViewResultCallback implements CompletionCallback, app.shopify.ResultCallback {
    public final BaseListFragment fragment;
    public final View view;
    public final boolean animate;

    public ViewResultCallback(BaseListFragment fragment, View view, boolean animate)
    {
        this.fragment = fragment;
        this.view = view;
        this.animate = animate;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new DiscountCodeRunnable(this,
                    this.view, success, objects, this.animate));
        }
    }
}
