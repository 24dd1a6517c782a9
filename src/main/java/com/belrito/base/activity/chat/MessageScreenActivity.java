package com.belrito.base.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.util.AppUtils;

import java.util.List;
import java.util.Map;

import app.dispatch3.ActionRunnable;
import app.model.Customer;
import app.res.R;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ChatMessageDto;

/**
 * Sends the logged-in customer's message to the store's chat, about the product in the extra
 * "productId" when there is one.
 */
public class MessageScreenActivity extends BelritoBaseActivity {

    public String productId;
    public EditText messageInput;
    public View sendButton;
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen);
        productId = getIntent().getStringExtra("productId");
        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.sendButton);
        loadingView = findViewById(R.id.loadingView);
        sendButton.setOnClickListener(v -> sendMessage());
    }

    /** Logs in to the chat with the customer, then sends the typed message. */
    public void sendMessage() {
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        AuthenticateDto login = new AuthenticateDto();
        Customer customer = Realm.getDefaultInstance().where(Customer.class).findFirst();
        if (customer != null) {
            login.setCustomerAccessToken(customer.getAccessToken());
            login.setEmail(customer.getEmail());
        }
        new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient).authenticate(login, new ApiCallback<AuthenticateResponseDto>() {
            @Override
            public void onSuccess(AuthenticateResponseDto answer, int statusCode, Map<String, List<String>> headers) {
                ChatMessageDto message = new ChatMessageDto();
                message.setText(text);
                message.setProductId(productId);
                new ChatEndpointsApi(BelritoApplication.instance.apiClient).sendMessage(answer.getToken(), message, new ApiCallback<ChatMessageDto>() {
                    @Override
                    public void onSuccess(ChatMessageDto sent, int code, Map<String, List<String>> sentHeaders) {
                        runOnUiThread(() -> onMessageSent());
                    }

                    @Override
                    public void onFailure(ApiException e, int code, Map<String, List<String>> sentHeaders) {
                        runOnUiThread(new ActionRunnable(MessageScreenActivity.this, code));
                    }
                });
            }

            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                runOnUiThread(new ActionRunnable(MessageScreenActivity.this, statusCode));
            }
        });
    }

    private void onMessageSent() {
        loadingView.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        messageInput.setText("");
        AppUtils.showInfoMessage(this, getString(R.string.act_message_sent));
    }
}
