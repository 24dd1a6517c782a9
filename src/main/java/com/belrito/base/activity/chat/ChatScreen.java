package com.belrito.base.activity.chat;

import android.content.Context;

/** The chat screen's parts that a message row works with (MessageScreenActivity is the screen). */
public final class ChatScreen {

    /**
     * There are no instances; this only holds ChatScreenState.
     */
    private ChatScreen() {
    }

    /** What a message row of the chat works with: its context and the chat screen. */
    public static class ChatScreenState {
        public final Context context;
        public final MessageScreenActivity chatScreen;

        public ChatScreenState(MessageScreenActivity chatScreen) {
            this.chatScreen = chatScreen;
            // context is the same object as chatScreen.
            this.context = chatScreen;
        }
    }
}
