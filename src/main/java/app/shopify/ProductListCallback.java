package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.model.SearchParams;

import java.util.List;

/**
 * Passes a product list result and its context to PresenterRunnable on the main thread.
 */
public final class ProductListCallback implements CompletionCallback {
    public final SearchParams dataSource;
    public final com.shopify.buy3.b_2.g9_2 mAppDataSource;
    public final Activity mAppdelegate;
    public final io.realm.RealmList mRealm;
    public final app.callback.ProductListCallback mResponseCallback;
    public final List mResultList;

    public ProductListCallback(io.realm.RealmList mRealm, com.shopify.buy3.b_2.g9_2 mAppDataSource, Activity mAppdelegate, List list, SearchParams dataSource, app.callback.ProductListCallback itemList) {
        this.mRealm = mRealm;
        this.mAppDataSource = mAppDataSource;
        this.mAppdelegate = mAppdelegate;
        this.mResultList = list;
        this.dataSource = dataSource;
        this.mResponseCallback = itemList;
    }

    @Override // app.shopify.CompletionCallback
    public final void onResult(boolean status, Object[] obj) {
        io.realm.RealmList realm = this.mRealm;
        com.shopify.buy3.b_2.g9_2 appDataSource = this.mAppDataSource;
        Activity appdelegate = this.mAppdelegate;
        List list = this.mResultList;
        SearchParams dataSource = this.dataSource;
        app.callback.ProductListCallback responseCallback = this.mResponseCallback;
        new Handler(Looper.getMainLooper()).post(new PresenterRunnable(status, obj, realm, appDataSource, appdelegate, list, dataSource, responseCallback));
    }
}
