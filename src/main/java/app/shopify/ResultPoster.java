/*
 * Forwards a completion result for a product list to the main thread: onResult posts an
 * ItemRemovalTask carrying the stored helper, list, position and flag together with the success
 * value, so the handling runs on the main looper whatever thread reported it. The results array is
 * not forwarded.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import io.realm.RealmList;

public final class ResultPoster implements CompletionCallback {

    public final ProductHelper delegate;
    public final RealmList list;
    public final int position;
    public final boolean flag;

    public ResultPoster(ProductHelper delegate, RealmList list, int position, boolean flag) {
        this.delegate = delegate;
        this.list = list;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        ProductHelper delegate = this.delegate;
        RealmList list = this.list;
        int position = this.position;
        boolean flag = this.flag;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ItemRemovalTask(delegate, success, list, position, flag));
    }
}
