/*
 * Tests the notification inbox under More, push messages handled by FirebaseMessageService, the
 * in-app product event and push-token login. Inbox tests find the CommonNotificationFragment on
 * the home screen, read its adapter's items for titles and tap rows through its RecyclerView.
 * Started screens are taken one at a time from Robolectric's queue with nextStarted. The read and
 * delivered flags are checked by querying the backend's notification list directly over HTTP. All
 * tests share the servers field and the state on BelritoApplication.instance.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.fragment.CommonNotificationFragment;
import com.belrito.base.service.FirebaseMessageService;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model.CartParser;
import notifications.InAppNotificationProductClickEvent;
import stubs.StubServers;

/**
 * With the looper paused, main-thread work runs only when a test idles the looper or waits through
 * StartRun, hence the explicit idle calls below.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationTest extends WithStubServers {
    /** More -> Notifications: 10 a page, the other 5 on scrolling; opening one marks it read and opens its collection or product (fetched when not stored). */
    @Test
    public void inboxPagesAndOpensTargets() throws Exception {
        Activity home = StartRun.open(servers);
        CommonNotificationFragment inbox = openInbox(home);
        // The adapter is created only when the first page arrives, so it stays null until the list
        // call answers.
        StartRun.waitFor(() -> inbox.notificationAdapter != null);
        // The first page holds 10 rows, in the order the backend returns them.
        assertEquals(List.of("Sale", "Thank you", "Summer", "Gift cards", "Last chance", "New colours",
                "Weekend deals", "Reviews", "Accessories", "Flash sale"), titles(inbox));

        // Scrolling to the last of the first 10 rows makes the inbox fetch the next page, and the
        // wait ends when all 15 are in the adapter.
        inbox.notificationRecycler.scrollToPosition(9);
        StartRun.waitFor(() -> inbox.notificationAdapter.getItemCount() == 15);
        assertEquals(List.of("Back in stock", "Free shipping", "Shoes sale", "New shirts", "Welcome"),
                titles(inbox).subList(10, 15));
        // Once all 15 notifications are loaded, hasMore is false, so no further page is requested.
        assertTrue(!inbox.hasMore);

        open(inbox, "Summer");
        // Polls the backend until the record with id n13 reports read, the id the test expects for
        // the tapped row.
        StartRun.waitFor(() -> flagAtBackend("n13", "read"));
        Intent category = nextStarted();
        assertEquals(CommonCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("gid://shopify/Collection/1", category.getStringExtra("categoryId"));

        open(inbox, "New colours");
        Intent product = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("gid://shopify/Product/2", product.getStringExtra("productId"));

        // a product not stored yet is fetched, then its detail screen opens and stays
        open(inbox, "Back in stock");
        // Building the activity runs its setup; isFinishing being false shows the screen stayed
        // open once the fetched product was there.
        assertFalse(Robolectric.buildActivity(Theme1ProductDetailActivity.class, nextStarted()).setup().get().isFinishing());
    }

    /** A collection notification's progress dialog is dismissed when the collection opens, and when its lookup fails. */
    @Test
    public void categoryLookupDismissesItsProgress() throws Exception {
        CommonNotificationFragment inbox = openInbox(StartRun.open(servers));
        StartRun.waitFor(() -> inbox.notificationAdapter != null);
        open(inbox, "Summer");
        nextStarted();
        // By the time the collection screen has started, the first tap's progress dialog has
        // already been dismissed.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        // Every later call to the shop's API answers 500, so the second tap's collection lookup
        // fails.
        servers.failAt("/" + StubServers.SHOP_HOST + "/api", 500);
        open(inbox, "Summer");
        // The dialog is captured right after the tap, so the wait follows this dialog and not a
        // later one.
        Dialog progress = ShadowDialog.getLatestDialog();
        StartRun.waitFor(() -> !progress.isShowing());
    }

    /** The list call fails: the inbox stays empty and asks for no more pages. */
    @Test
    public void failedListLeavesTheInboxEmpty() throws Exception {
        Activity home = StartRun.open(servers);
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/notification", 500);
        CommonNotificationFragment inbox = openInbox(home);
        long end = System.currentTimeMillis() + 2000;
        // A fixed two-second wait, because a failed list call leaves nothing on screen to wait
        // for.
        StartRun.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(inbox.notificationAdapter);
        // Still true after the failure, since no page ever completed.
        assertTrue(inbox.isLoading);
    }

    /** An in-app notification's product opens that product. */
    @Test
    public void productEventOpensItsDetail() throws Exception {
        StartRun.open(servers);
        EventBus.getDefault().post(new InAppNotificationProductClickEvent("gid://shopify/Product/3"));
        // Runs the main looper's queued work, so the event is handled before nextStarted polls for
        // the started screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent product = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("gid://shopify/Product/3", product.getStringExtra("productId"));
    }

    /** A push with an image posts one big-picture notification on the app's channel. */
    @Test
    public void pushWithImageShowsBigPicture() throws Exception {
        Notification shown = push(new RemoteMessage.Builder("belrito@fcm.googleapis.com")
                .addData("title", "Sale").addData("message", "Everything 10% off.")
                .addData("image", "https://cdn.example/push/sale.png").build());
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("android.app.Notification$BigPictureStyle", shown.extras.getString(Notification.EXTRA_TEMPLATE));
        // The channel id is expected to equal the app's channel name.
        assertEquals("Belrito", shown.getChannelId());
    }

    /** A push without an image posts its text in full; its notification is marked delivered (logged in, the tracker off). */
    @Test
    public void pushWithoutImageShowsBigText() throws Exception {
        // Logged in before the push, so that the service reports the notification as delivered to
        // the backend.
        BelritoApplication.instance.isLoggedIn = true;
        Notification shown = push(new RemoteMessage.Builder("belrito@fcm.googleapis.com").addData("notificationId", "n14")
                .addData("title", "Sale").addData("message", "Everything 10% off.").build());
        StartRun.waitFor(() -> flagAtBackend("n14", "delivered"));
        assertEquals("android.app.Notification$BigTextStyle", shown.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Everything 10% off.", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /** A new push token logs the device in to the backend and keeps the backend's token (the tracker is off). */
    @Test
    public void newTokenLogsInToTheBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the device id known, so the test can build the expected token
        // string itself.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onNewToken("push-token-1");
        StartRun.waitFor(() -> BelritoApplication.instance.preferences.getString("token", null) != null);
        // Built as "chat-" followed by the hex form of the id's String.hashCode().
        String expected = "chat-" + Integer.toHexString("device-1".hashCode());
        assertEquals(expected, BelritoApplication.instance.token);
        assertEquals(expected, BelritoApplication.instance.preferences.getString("token", null));
    }

    /**
     * Returns the first inbox fragment that the two taps attached, without waiting; the
     * AssertionError fails the test if none is there.
     */
    private static CommonNotificationFragment openInbox(Activity home) {
        StartRun.click(home, "More");
        StartRun.click(home, "Notifications");
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonNotificationFragment) {
                return (CommonNotificationFragment) fragment;
            }
        }
        throw new AssertionError("no inbox");
    }

    private static List<String> titles(CommonNotificationFragment inbox) {
        List<String> titles = new ArrayList<>();
        // Each adapter item is a CartParser whose title field holds the row's title.
        for (CartParser notification : inbox.notificationAdapter.items) {
            titles.add(notification.title);
        }
        return titles;
    }

    /** Taps the row of the notification with this title. */
    private static void open(CommonNotificationFragment inbox, String title) {
        // Looks up the row by title in the adapter's current items, so the row must already be
        // loaded.
        int position = titles(inbox).indexOf(title);
        RecyclerView list = inbox.notificationRecycler;
        list.scrollToPosition(position);
        // Idling after the scroll lets the RecyclerView lay out and bind the row, so that
        // findViewHolderForAdapterPosition can return its holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the click's queued work before the caller checks dialogs or started screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each call to getNextStartedActivity removes the intent it returns, so successive calls
        // see successive starts.
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean flagAtBackend(String id, String flag) {
        try {
            // A page of 20 covers all 15 notifications, so one request finds any id. The bearer
            // token is the app's current access token.
            HttpURLConnection call = (HttpURLConnection) new URL(servers.baseUrl() + "/" + StubServers.BACKEND_HOST
                    + "/api/notification/list?page=0&size=20").openConnection();
            call.setRequestProperty("Authorization", "Bearer " + BelritoApplication.instance.accessToken);
            try (InputStream body = call.getInputStream()) {
                for (JsonElement item : JsonParser.parseString(new String(body.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("results")) {
                    if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return item.getAsJsonObject().get(flag).getAsBoolean();
                    }
                }
            }
            // An id missing from the results counts as not flagged, so a wait on it keeps polling.
            return false;
        } catch (Exception e) {
            // Turns any network or parsing error into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Delivers the message to the app's messaging service and returns the one notification it posts. */
    private static Notification push(RemoteMessage message) throws InterruptedException {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is handled off the caller's thread, so the test waits until the notification
        // manager holds a notification.
        StartRun.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Checks that exactly one notification was posted before returning it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
