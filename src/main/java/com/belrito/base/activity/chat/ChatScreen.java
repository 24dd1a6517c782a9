package com.belrito.base.activity.chat;

import android.content.Context;

import com.belrito.base.activity.BelritoBaseActivity;

/** The chat with the store. */
public class ChatScreen extends BelritoBaseActivity {

    /** What a message row of the chat works with: its context and the chat screen. */
    public static class ChatScreenState {
        public final Context context;
        public final ChatScreen chatScreen;

        public ChatScreenState(ChatScreen chatScreen) {
            this.chatScreen = chatScreen;
            this.context = chatScreen;
        }
    }
}
