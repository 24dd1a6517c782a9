package com.belrito.base.service;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.util.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.analytics.Tracker;
import app.callback.NotificationHelper;
import app.dispatch.ResultAdapter;
import app.events.EventHandler;
import app.push.PushTokenManager;
import app.shopify.AuthenticateCallback;
import app.shopify.NotificationDeliveredCallback;
import firebase.PushTokens;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;

/**
 * The app's messaging service: a push is shown by NotificationHelper (opening the app with the
 * push's data) and marked delivered at the backend; a new push token logs this device in to the
 * backend and goes to the product tracker's push plugin.
 */
public class FirebaseMessageService extends FirebaseMessagingService {
    public static int serviceCode;

    /** Asks for this device's push token: a new one reaches onNewToken; a failure is logged. */
    public static void requestToken(Context context) {
        PushTokens.getToken(context).addOnFailureListener(ResultAdapter.KIND_0);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        // A notification payload wins; pushes that carry only data use the "title", "message" and
        // "image" keys.
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("message");
        // A notification without an image URL falls back to the data's "image" entry.
        String image = notification != null && notification.getImageUrl() != null
                ? notification.getImageUrl().toString() : data.get("image");
        Intent intent = new Intent(this, LiveConfigActivity.class);
        // Every data pair becomes a string extra, so LiveConfigActivity receives the whole push
        // payload.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        String notificationId = data.get("notificationId");
        // Delivery is reported only for pushes whose data has a non-empty "notificationId". The
        // report goes out before the notification is shown.
        if (!TextUtils.isEmpty(notificationId)) {
            NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
            api.markDelivered(notificationId, new NotificationDeliveredCallback(api, "FirebaseMessageService"));
        }
        new NotificationHelper(this).showNotification(title, body, intent, image);
    }

    @Override
    public void onNewToken(String token) {
        AuthenticateDto login = new AuthenticateDto();
        // The device is identified by ANDROID_ID. The customer token is null when no customer is
        // logged in (getCustomerToken).
        login.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        login.setCustomerAccessToken(AppUtils.getCustomerToken());
        login.setPushToken(token);
        // Every new token is sent to the backend together with this device and the current
        // customer.
        new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient)
                .authenticate(login, new AuthenticateCallback(this, login, "FirebaseMessageService"));
        // The tracker's push plugin keeps the token, when the tracker is configured.
        if (Tracker.instance != null) {
            // Only the tracker handlers that are PushTokenManager receive the token; all other
            // handlers are skipped.
            for (EventHandler handler : Tracker.getListeners().handlers.values()) {
                if (handler instanceof PushTokenManager) {
                    ((PushTokenManager) handler).saveToken(token);
                }
            }
        }
    }
}
