package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;

/** Job CH: the chat from the More tab and from a product's detail; its messages, sending, message rows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest extends WithStubServers {
    /**
     * More -> Messages logged out: the log-in, then the chat with the store's two messages; "Hello"
     * is appended, the backend keeps it (the chat opened again shows it), and the sent dialog's OK
     * closes the chat.
     */
    @Test
    public void sendingAppendsTheMessage() throws Exception {
        Activity home = StartRun.open(servers);
        MessageScreenActivity chat = openChat(home);
        // This is the count after one more message; sent - 1 is then that message's index.
        int sent = chat.adapter.getItemCount() + 1;
        send(chat, "Hello");
        StartRun.waitFor(() -> chat.adapter.getItemCount() == sent);
        assertEquals("Hello", chat.adapter.items.get(sent - 1).message);
        // Dialog titles show in upper case, so the string is upper-cased before comparing.
        StartRun.waitFor(() -> dialogTexts().contains(chat.getString(app.res.R.string.chat_alert_title_sent_message).toUpperCase()));
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());

        // Built with no intent and no log-in. Its messages come from the backend again, so "Hello"
        // proves the backend kept it.
        MessageScreenActivity again = Robolectric.buildActivity(MessageScreenActivity.class).setup().get();
        StartRun.waitFor(() -> again.adapter.getItemCount() == sent);
        assertEquals("Hello", again.adapter.items.get(sent - 1).message);
    }

    /**
     * A product's chat icon: the chat about that product; its message opens the product's detail
     * on a tap and, held, puts the product in the basket and opens the basket.
     */
    @Test
    public void aProductMessageOpensTheProduct() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        StartRun.click(home, "Classic Oxford Shirt");
        // Started by hand, as Robolectric doesn't start it; start() also idles the main looper.
        Theme1ProductDetailActivity detail = (Theme1ProductDetailActivity) start(nextStarted());
        detail.findViewById(app.res.R.id.feedback).performClick();
        MessageScreenActivity chat = logIn(nextStarted());
        assertEquals(detail.product.getId(), chat.productId);
        int sent = chat.adapter.getItemCount() + 1;
        send(chat, "Is it in blue?");
        StartRun.waitFor(() -> chat.adapter.getItemCount() == sent);
        assertEquals(detail.product.getId(), chat.adapter.items.get(sent - 1).productId);

        // row() lays the list out first, otherwise the row's view holder would not exist.
        row(chat, sent - 1).performClick();
        // peek waits without taking the intent, which nextStarted() takes next.
        StartRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(detail.product.getId(), opened.getStringExtra("productId"));

        row(chat, sent - 1).performLongClick();
        assertEquals(CommonBasketActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The long press added exactly one item to an empty basket.
        assertEquals(1, BelritoApplication.instance.getBasketCount());
    }

    /** The chat log-in refused: its message, and OK closes the chat. */
    @Test
    public void aRefusedChatLoginIsShown() throws Exception {
        StartRun.open(servers);
        // Set after start-up, so only the chat's own log-in is refused.
        servers.failAt("/" + StubServers.BACKEND_HOST + "/authenticate", 401);
        MessageScreenActivity chat = Robolectric.buildActivity(MessageScreenActivity.class).setup().get();
        StartRun.waitFor(() -> dialogTexts().contains(chat.getString(app.res.R.string.chat_alert_message_login_refused)));
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        assertTrue(chat.isFinishing());
    }

    /** A send failing: "try again" sends it again; a send answered 404 (a chat the backend doesn't know) closes the chat. */
    @Test
    public void sendFailures() throws Exception {
        Activity home = StartRun.open(servers);
        MessageScreenActivity chat = openChat(home);
        int sent = chat.adapter.getItemCount() + 1;
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/chat/messages", 500);
        send(chat, "Hello");
        String tryAgain = chat.getString(app.res.R.string.application_alert_button_title_try_again).toUpperCase();
        StartRun.waitFor(() -> dialogTexts().contains(tryAgain));
        // Cleared before "try again", so the resend succeeds and the count grows by one only.
        servers.clearFailures();
        clickIn(ShadowDialog.getLatestDialog(), tryAgain);
        StartRun.waitFor(() -> chat.adapter.getItemCount() == sent);

        // A token the backend doesn't know makes the send answer 404.
        BelritoApplication.instance.chatToken = "chat-unknown";
        send(chat, "Anyone?");
        StartRun.waitFor(chat::isFinishing);
        // The refused message is never appended.
        assertEquals(sent, chat.adapter.getItemCount());
    }

    /** An account-deletion request sent from the chat: its own dialog, whose OK ends the chat. */
    @Test
    public void anAccountDeletionRequestEndsTheChat() throws Exception {
        Activity home = StartRun.open(servers);
        // Logs in once and closes that chat, so the chat started next opens without the log-in
        // screen.
        openChat(home).finish();
        Intent intent = new Intent(home, MessageScreenActivity.class).putExtra("type", "account_delation");
        MessageScreenActivity chat = (MessageScreenActivity) start(intent);
        StartRun.waitFor(() -> chat.adapter.getItemCount() >= 2);
        send(chat, "Please delete my account.");
        StartRun.waitFor(() -> dialogTexts().contains(chat.getString(app.res.R.string.chat_alert_title_account_deletion).toUpperCase()));
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        assertTrue(chat.isFinishing());
    }

    /** A logged-in customer whose kept e-mail is gone: the chat starts with the customer's own e-mail. */
    @Test
    public void theCustomersEmailStartsTheChat() throws Exception {
        Activity home = StartRun.open(servers);
        openChat(home).finish();
        // Still logged in; only the kept e-mail is removed.
        BelritoApplication.instance.preferences.edit().remove("email").apply();
        MessageScreenActivity chat = (MessageScreenActivity) start(new Intent(home, MessageScreenActivity.class));
        StartRun.waitFor(() -> chat.adapter.getItemCount() >= 2);
    }

    /** More -> Messages while logged out: the log-in (from the chat), then the chat. */
    private static MessageScreenActivity openChat(Activity home) throws Exception {
        StartRun.click(home, "More");
        StartRun.click(home, "Messages");
        Intent intent = nextStarted();
        // The log-in screen knows from this extra that the chat asked for it.
        assertEquals("chat", intent.getStringExtra("from"));
        return logIn(intent);
    }

    /** Logs in on the log-in screen the chat opened; the chat it opens then, beginning with the store's two messages. */
    private static MessageScreenActivity logIn(Intent intent) throws Exception {
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, intent).setup().get();
        login.emailInput.setText("demo@example.com");
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        StartRun.waitFor(login::isFinishing);
        MessageScreenActivity chat = (MessageScreenActivity) start(nextStarted());
        StartRun.waitFor(() -> chat.adapter.getItemCount() >= 2);
        assertEquals(List.of("Hello! How can we help you?", "We usually answer within an hour."),
                List.of(chat.adapter.items.get(0).message, chat.adapter.items.get(1).message));
        return chat;
    }

    private static void send(MessageScreenActivity chat, String text) {
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
    }

    /** A row of the chat's list, laid out. */
    private static View row(MessageScreenActivity chat, int position) {
        RecyclerView list = chat.findViewById(app.res.R.id.messageList);
        // A RecyclerView makes view holders only when laid out. Rows outside the fixed 480x800
        // area stay null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so any started activity can be built.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs the work posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty list when no dialog has shown yet, so waits can poll safely.
        return dialog == null ? List.of() : StartRun.texts(dialog.getWindow().getDecorView());
    }

    private static void clickIn(Dialog dialog, String text) {
        for (View view : views(dialog.getWindow().getDecorView())) {
            // Only text views on screen count. contentEquals compares with the CharSequence from
            // getText.
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                // Runs what the click posted before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StartRun.texts(dialog.getWindow().getDecorView()));
    }

    private static List<View> views(View view) {
        // Depth-first: each view comes before its children.
        List<View> all = new ArrayList<>(List.of(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
