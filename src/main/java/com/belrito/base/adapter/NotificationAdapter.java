/*
 * Shows notifications by title and message. Opening a notification first asks the backend to mark
 * it read, and then picks a target from the notification's key/value fields. A non-empty
 * "categoryId" comes first: it is fetched behind a progress dialog, and a RequestResultTask
 * handles the result on the main thread. If there is none, a "shopifyProductId" already stored in
 * Realm opens straight away. A product id that is not stored is fetched first, and it opens only
 * if the fetch succeeds.
 */
package com.belrito.base.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.BooleanListener;
import app.callback.RealmQueries;
import app.handlers.RequestResultTask;
import app.model.CartParser;
import app.model.CartParserField;
import app.shopify.NotificationReadCallback;
import app.shopify.ProductHelper;
import app.shopify.ShopRequests;
import io.realm.Realm;
import io.swagger.client.api.NotificationEndpointsApi;
import kotlin.jvm.internal.Ref;
import q9.ID;

/**
 * The notification inbox: each notification's title and message. Opening one marks it read at
 * the backend and opens its target: a collection ("categoryId") once it is loaded, or a product
 * ("shopifyProductId") once it is stored.
 */
public class NotificationAdapter extends TextRowAdapter<CartParser> {

    /** True when a new page redraws the whole list rather than only the rows it added. */
    public boolean fullRefresh;

    public NotificationAdapter(Context context, List<CartParser> notifications, Boolean fullRefresh) {
        super(context, notifications);
        // A null flag counts as false.
        this.fullRefresh = Boolean.TRUE.equals(fullRefresh);
    }

    @Override
    protected CharSequence title(CartParser notification) {
        return notification.title;
    }

    @Override
    protected CharSequence subtitle(CartParser notification) {
        return notification.message;
    }

    @Override
    protected void onItemClick(CartParser notification, int position) {
        NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
        // The read mark is sent for every tap, whether or not the notification has a target to
        // open.
        api.markRead(notification.id, new NotificationReadCallback(null, notification.id, "NotificationAdapter"));
        String categoryId = field(notification, "categoryId");
        String productId = field(notification, "shopifyProductId");
        if (!TextUtils.isEmpty(categoryId)) {
            // The id is wrapped in a Ref so that it can be handed to RequestResultTask along with
            // the dialog.
            Ref.ObjectRef<String> category = new Ref.ObjectRef<>();
            category.element = categoryId;
            AlertDialog dialog = AppUtils.createProgressDialog(context);
            dialog.show();
            // The callback's thread is not assumed, so the result is posted to the main looper
            // before touching the dialog or the UI.
            ShopRequests.fetchProductsByIds(new ArrayList<>(Collections.singletonList(categoryId)), success ->
                    new Handler(Looper.getMainLooper()).post(new RequestResultTask(success, this, category, dialog)));
        } else if (RealmQueries.findProductById(Realm.getDefaultInstance(), productId) != null) {
            openProduct(productId);
        } else if (!TextUtils.isEmpty(productId)) {
            // A product not stored yet is fetched first, as a grid tile's tap does.
            AlertDialog dialog = AppUtils.createProgressDialog(context);
            dialog.show();
            ProductHelper.fetchProductById(new ID(productId), (BooleanListener) success -> {
                // The dialog is dismissed whatever the result; a failed fetch leaves the user on
                // the inbox.
                dialog.dismiss();
                if (success) {
                    openProduct(productId);
                }
            });
        }
    }

    private void openProduct(String productId) {
        Intent intent = new Intent(context, AppUtils.getActivityClass("productDetail", true));
        intent.putExtra("productId", productId);
        // Position is always 0 for a product opened from a notification.
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }

    private static String field(CartParser notification, String key) {
        // Returns the value of the first field whose key matches. It returns null when the
        // notification has no fields or the key is absent, and the caller treats null as no
        // target.
        if (notification.fields != null) {
            for (CartParserField field : notification.fields) {
                if (key.equals(field.key)) {
                    return field.value;
                }
            }
        }
        return null;
    }
}
