package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.model.SearchParams;

import java.util.ArrayList;

/**
 * Carries everything a product page result needs and hands the work to ProductListTask on the main
 * thread.
 */
public final class ProductPageSavedCallback implements ResultCallback2 {
    public final ArrayList dataSource;
    public final com.shopify.buy3.b_2.u2_2 mAppDataSource;
    public final Activity mAppdelegate;
    public final io.realm.RealmList mRealm;
    public final app.callback.ProductListCallback mResponseCallback;
    public final String pageInfo;
    public final SearchParams searchParams;

    public ProductPageSavedCallback(io.realm.RealmList mRealm, com.shopify.buy3.b_2.u2_2 mAppDataSource, Activity mAppdelegate, String pageInfo, app.callback.ProductListCallback mResponseCallback, SearchParams searchParams, ArrayList manager) {
        this.mRealm = mRealm;
        this.mAppDataSource = mAppDataSource;
        this.mAppdelegate = mAppdelegate;
        this.pageInfo = pageInfo;
        this.mResponseCallback = mResponseCallback;
        this.searchParams = searchParams;
        this.dataSource = manager;
    }

    @Override // app.shopify.ResultCallback2
    public final void onResult(boolean status, Object[] obj) {
        io.realm.RealmList realm = this.mRealm;
        com.shopify.buy3.b_2.u2_2 appDataSource = this.mAppDataSource;
        Activity appdelegate = this.mAppdelegate;
        String pageInfo = this.pageInfo;
        app.callback.ProductListCallback responseCallback = this.mResponseCallback;
        SearchParams datasource = this.searchParams;
        ArrayList mCategoryIdList = this.dataSource;
        // Fields are copied into locals so the task gets the values as they are when the result
        // arrives.
        new Handler(Looper.getMainLooper()).post(new ProductListTask(status, obj, realm, appDataSource, appdelegate, pageInfo, responseCallback, datasource, mCategoryIdList));
    }
}
