package com.belrito.base.activity.chat;

import android.app.AlertDialog;

import app.callback.BooleanListener;
import app.handlers.DispatchTask;

/**
 * Opens the product a chat message links to once it is loaded (the loading dialog is closed
 * either way; a product that can't be loaded is reported).
 */
public class ChatProductController implements BooleanListener {

    public final ChatScreen.ChatScreenState screenState;
    public final AlertDialog dialog;
    public final String productId;

    public ChatProductController(ChatScreen.ChatScreenState screenState, AlertDialog dialog, String productId) {
        this.screenState = screenState;
        this.dialog = dialog;
        this.productId = productId;
    }

    @Override
    public void onDone(boolean success) {
        screenState.chatScreen.runOnUiThread(new DispatchTask(this, dialog, success, productId));
    }
}
