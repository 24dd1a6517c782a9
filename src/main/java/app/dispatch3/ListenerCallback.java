/*
 * Pairs a target with an int index for two callback roles. For a ProductHelper, onResult posts an
 * ActionRunnable that loads page index on the main looper. For a p_2 item, invoke passes that item
 * and index to a Player listener through N.
 */
package app.dispatch3;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanCallback;
import app.shopify.ProductHelper;

import com.google.android.exoplayer2.Player;

public final class ListenerCallback implements x4.n_2.a_2, BooleanCallback {
    public final Object target;
    public final int index;

    public ListenerCallback(ProductHelper target, int index) {
        this.target = target;
        this.index = index;
    }

    public ListenerCallback(com.google.android.exoplayer2.p_2 target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onResult(boolean success) {
        ProductHelper helper = (ProductHelper) target;
        // The page load is posted whether success is true or false, and each call creates a new
        // Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(helper, index));
    }

    @Override
    public void invoke(Object object) {
        com.google.android.exoplayer2.p_2 mediaItem = (com.google.android.exoplayer2.p_2) target;
        ((Player.c_2) object).N(mediaItem, index);
    }
}
