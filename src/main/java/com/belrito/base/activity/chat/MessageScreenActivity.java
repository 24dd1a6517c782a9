/*
 * The customer's chat screen. `onCreate` wires the views and adapter, then calls `login`, which
 * sends the customer's access token and e-mail to `/authenticate` through an
 * `AuthenticateCallback` tagged "chat". `startChat` runs a `ShippingUiRunnable` with the client's
 * token and, on success, loads the messages. `loadMessages` and `sendMessage` both rely on
 * `BelritoApplication.instance.chatToken` being set. Network answers reach the views only through
 * `runOnUiThread`: messages go to the adapter, and errors go to `ErrorCodeTask` or
 * `ActionRunnable`.
 */
package com.belrito.base.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.adapter.ChatListAdapter;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback.RealmQueries;
import app.callback2.ShippingUiRunnable;
import app.chat.AuthenticateCallback;
import app.chat.SentMessageTask;
import app.chat2.ChatTaskRunnable;
import app.dispatch3.ActionRunnable;
import app.model.Customer;
import app.res.R;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.ChatMessageDto;
import model.ChatMessage;
import ui.ErrorCodeTask;

/**
 * The customer's chat with the store: the chat log-in (/authenticate, AuthenticateCallback), the
 * support chat start, the messages, and sending one. Extras: "type" ("main", "productDetail" for a
 * message about the product in "productId", "account_delation" for an account-deletion request).
 */
public class MessageScreenActivity extends BelritoBaseActivity {

    public static int REQUEST_CODE = 700;

    public String productId;
    public String messageType;
    public EditText messageInput;
    public View sendButton;
    /** The progress while the chat loads and while a message is sent (one view under both names). */
    public View loadingView;
    public View progressLayout;
    public ChatListAdapter adapter;

    /** The chat, or the log-in first when logged out (LoginNavigationTask opens the chat then). */
    public static void open(Activity activity) {
        // Logged-out users get the log-in screen with the same extras, so it sees "from" = "chat".
        Class<?> screen = BelritoApplication.instance.isLoggedIn ? MessageScreenActivity.class : CommonLoginActivity.class;
        activity.startActivity(new Intent(activity, screen).putExtra("from", "chat").putExtra("type", "main"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen);
        productId = getIntent().getStringExtra("productId");
        messageType = getIntent().getStringExtra("type");
        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.sendButton);
        loadingView = findViewById(R.id.loadingView);
        // Both names point at one view, so hiding either hides the progress for loading and
        // sending alike.
        progressLayout = loadingView;
        RecyclerView list = findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatListAdapter(this, new ArrayList<>());
        list.setAdapter(adapter);
        sendButton.setOnClickListener(v -> sendMessage());
        login();
    }

    /** The chat log-in with the customer's token and e-mail; AuthenticateCallback keeps the chat token. */
    public void login() {
        progressLayout.setVisibility(View.VISIBLE);
        AuthenticateDto login = new AuthenticateDto();
        // With no customer stored, the log-in is sent without a token or e-mail.
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (customer != null) {
            login.setCustomerAccessToken(customer.getAccessToken());
            login.setEmail(customer.getEmail());
        }
        // The "chat" tag tells the shared `AuthenticateCallback` which flow it is answering.
        new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient).authenticate(login, new AuthenticateCallback(this, login, "chat"));
    }

    /** After the log-in: the support chat starts with the customer's token and e-mail, then its messages load. */
    public void startChat() {
        // `run()` is called directly, so the runnable starts on the calling thread. A failed start
        // reports code 0, since there is no HTTP status here.
        new ShippingUiRunnable(BelritoApplication.instance.apiClient.getAccessToken(), (success, values) -> {
            if (success) {
                loadMessages();
            } else {
                runOnUiThread(new ErrorCodeTask(this, 0));
            }
        }).run();
    }

    private void loadMessages() {
        // The messages are fetched with the application's chat token, starting from 0.
        new ChatEndpointsApi(BelritoApplication.instance.apiClient).getMessages(BelritoApplication.instance.chatToken, 0, null,
                new ApiCallback<List<ChatMessageDto>>() {
                    @Override
                    public void onSuccess(List<ChatMessageDto> messages, int statusCode, Map<String, List<String>> headers) {
                        // The progress is hidden only on success. Each message is appended at the
                        // adapter's current count, so server order is kept.
                        runOnUiThread(() -> {
                            progressLayout.setVisibility(View.GONE);
                            for (ChatMessageDto message : messages) {
                                adapter.appendMessage(toMessage(message), adapter.getItemCount());
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                        // The HTTP status of the failed load is passed to the error task.
                        runOnUiThread(new ErrorCodeTask(MessageScreenActivity.this, statusCode));
                    }
                });
    }

    /** Sends the typed message (about the screen's product, if any); it is appended, then the "message sent" dialog. */
    public void sendMessage() {
        // The text is trimmed, so whitespace-only input sends nothing and leaves the button
        // enabled.
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The button is disabled while the send is in flight, so a second tap sends no duplicate.
        sendButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        ChatMessageDto message = new ChatMessageDto();
        message.setText(text);
        // The product id is null for a main chat, and set for a product-detail chat.
        message.setProductId(productId);
        new ChatEndpointsApi(BelritoApplication.instance.apiClient).sendMessage(BelritoApplication.instance.chatToken, message,
                new ApiCallback<ChatMessageDto>() {
                    @Override
                    public void onSuccess(ChatMessageDto sent, int statusCode, Map<String, List<String>> headers) {
                        // Both tasks are posted in order, so the sent message is appended before
                        // the "message sent" dialog shows.
                        runOnUiThread(new ChatTaskRunnable(adapter, toMessage(sent), adapter.getItemCount()));
                        runOnUiThread(new SentMessageTask(MessageScreenActivity.this, 0));
                    }

                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                        // A failed send hands its HTTP status to `ActionRunnable`.
                        runOnUiThread(new ActionRunnable(MessageScreenActivity.this, statusCode));
                    }
                });
    }

    /** A message as a row shows it; its product when the store holds it. */
    private static ChatMessage toMessage(ChatMessageDto dto) {
        ChatMessage message = new ChatMessage();
        message.id = String.valueOf(dto.getId());
        message.message = dto.getText();
        message.photoUrl = dto.getPhotoUrl();
        message.linkUrl = dto.getLinkUrl();
        message.productId = dto.getProductId();
        // The product is looked up in the local Realm only when an id is present; it stays null if
        // the store does not hold it.
        message.product = dto.getProductId() == null ? null : RealmQueries.findProduct(Realm.getDefaultInstance(), dto.getProductId());
        message.date = dto.getDate();
        // Only the exact sender "CUSTOMER" marks the customer's own message; any other value, or
        // null, counts as from the store.
        message.fromCustomer = "CUSTOMER".equals(dto.getSender());
        return message;
    }
}
