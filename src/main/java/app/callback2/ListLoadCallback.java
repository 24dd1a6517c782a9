/*
 * Holds one of two callbacks in four shared fields typed Object. Built from a BaseListFragment,
 * onResult posts a loaded page of list items to the main looper as a FragmentUpdateRunnable. Built
 * from fn, a(Bitmap) forwards the bitmap with the stored activity, value and flag to fn.c. Each
 * method casts the fields to what its own constructor stored, so an instance only works through
 * the method that matches how it was made.
 */
package app.callback2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.callback.ProductListCallback;
import app.callback.ProgressListener;

import com.belrito.base.fragment.BaseListFragment;
import com.uxcam.internals.ej;
import com.uxcam.internals.fn;

import java.util.List;

public final class ListLoadCallback
        implements
        ProductListCallback,
        ej {

    public final Object owner;
    public final Object context;   // ProgressListener or Activity
    public final Object view;
    public final boolean flag;


    public ListLoadCallback(BaseListFragment fragment, ProgressListener progressListener, View view, boolean flag) {
        this.owner = fragment;
        this.context = progressListener;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onResult(List carditems, String endCursor, Integer totalCount, Boolean hasNextPage, List additionalData, int cursorPosition) {
        BaseListFragment fragment = (BaseListFragment) this.owner;
        ProgressListener progressListener = (ProgressListener) this.context;
        View view = (View) this.view;
        boolean flag = this.flag;
        new Handler(Looper.getMainLooper()).post(new FragmentUpdateRunnable(fragment, progressListener, carditems, hasNextPage, view, flag, endCursor));
    }


    public ListLoadCallback(fn target, Activity activity, ej assetMaps, boolean flag) {
        this.owner = target;
        this.context = activity;
        this.view = assetMaps;
        this.flag = flag;
    }

    @Override
    public void a(Bitmap bitmap) {
        // Runs on the calling thread, with no hop to the main looper.
        fn.c((fn) this.owner, (Activity) this.context, (ej) this.view, this.flag, bitmap);
    }
}
