/*
 * Registers and unregisters a device push token with a remote service and reports push-open
 * events; send failures are logged rather than thrown. The token given to saveToken is kept in
 * pendingToken, so resendPendingToken can send it again and removeToken knows which token to
 * withdraw. An empty string means no token is held. All requests go through a PushRepository built
 * from the Tracker singleton at construction, and onStart clears any shown notifications.
 */
package app.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.e_2;
import android.util.Log;

import app.analytics.Tracker;
import app.events.EventHandler;
import app.repository.PushRepository;
import app.request.RequestBuilder;
import app.shopify.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushTokenManager extends EventHandler {
    public PushRepository service;
    public String pendingToken = "";
    public PushTokenManager() {
        // The five Tracker fields are read once here, so the repository gets the objects held at
        // construction time.
        service = new PushRepository(Tracker.getInstance().prefsStore, Tracker.getInstance().session, Tracker.getInstance().primaryQueue, Tracker.getInstance().requestFactory, Tracker.getInstance().deviceInfo);
    }

    @Override
    public void onStart(Context context) {
        clearNotifications(context);
    }

    public void saveToken(String token) {
        // The token is stored before sending, so a failed request still leaves it available to
        // resendPendingToken.
        pendingToken = token;
        try {
            // Registration uses the "Collection" request name with the account id and visitor id;
            // the built parameter map is serialized and handed to the sender as one payload.
            RequestBuilder builder = RequestBuilder.create("Collection", service.settings.accountId, service.session.getVisitorId());
            builder.setSessionId(service.session.sessionId);
            builder.params.put("name", "pushToken");
            builder.params.put("type", "fcmToken");
            builder.params.put("appType", "fcmAppPush");
            builder.params.put("deviceToken", token);
            Map<String, Object> params = builder.build();
            String payload = service.serializer.serialize(params);
            service.sender.send(payload);
            Log.d("RB", "Received Token");
        } catch (Exception e) {
            ErrorLogger.appendAndLog(e, e_2.a("Save Push Token error: "), "RB");
        }
    }

    @Override
    public void resendPendingToken() {
        // Does nothing while no token is held; otherwise it repeats the full registration request.
        if (!"".equals(pendingToken)) saveToken(pendingToken);
    }

    @Override
    public void removeToken() {
        String token = pendingToken;
        // The token is cleared before the request, so it is forgotten even if removal fails, and a
        // later resendPendingToken sends nothing.
        pendingToken = "";
        try {
            // Uses the same parameters as registration but under the "TR" request name, carrying
            // the token just cleared; if none was held, an empty deviceToken is sent.
            RequestBuilder builder = RequestBuilder.create("TR", service.settings.accountId, service.session.getVisitorId());
            builder.setSessionId(service.session.sessionId);
            builder.params.put("name", "pushToken");
            builder.params.put("type", "fcmToken");
            builder.params.put("appType", "fcmAppPush");
            builder.params.put("deviceToken", token);
            Map<String, Object> params = builder.build();
            String payload = service.serializer.serialize(params);
            service.sender.send(payload);
            Log.d("RB", "Token Removed");
        } catch (Exception e) {
            ErrorLogger.appendAndLog(e, e_2.a("Save Token remove error: "), "RB");
        }
    }

    public void trackPushOpened(Intent intent) {
        HashMap extras = new HashMap<>();
        // getStringExtra yields null for extras that aren't strings, so such keys map to null. The
        // intent is expected to carry extras, since this loop runs outside the try.
        for (String key : intent.getExtras().keySet()) {
            extras.put(key, intent.getStringExtra(key));
        }
        try {
            String nonce = (String) extras.get("nonce");
            String campaignId = (String) extras.get("campaignId");
            String customerId = (String) extras.get("customerId");
            HashMap event = new HashMap<>();
            event.put("n", "o");
            event.put("nonce", nonce);
            event.put("campaignId", campaignId);
            event.put("customerId", customerId);
            event.put("pushType", "fcmAppPush");
            // The nonce, campaign id and customer id go out as JSON through sendEvent with the
            // "feedback" target.
            String payload = new JSONObject(event).toString();
            service.sender.sendEvent(payload, "feedback");
        } catch (Exception e) {
            ErrorLogger.appendAndLog(e, e_2.a("Push opened event error: "), "RB");
        }
    }

    public void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 23, or when no notification manager is returned, nothing is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
