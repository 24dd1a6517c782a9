package com.belrito.base.adapter;

import androidx.annotation.NonNull;

import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.activity.chat.MessageScreenActivity;

import java.util.List;

import app.chat.ChatClickListener;
import model.ChatMessage;

/**
 * The chat's messages, oldest first: the text (or photo, link, product) and who sent it when. A
 * tap opens a photo, a link or the product's detail; a long press on a message with a stored
 * product adds it to the basket and opens the basket (ChatClickListener).
 */
public class ChatListAdapter extends TextRowAdapter<ChatMessage> {

    private final ChatScreen.ChatScreenState state;

    public ChatListAdapter(MessageScreenActivity activity, List<ChatMessage> messages) {
        super(activity, messages);
        state = new ChatScreen.ChatScreenState(activity);
    }

    /** Puts a message in at position (at the end when position is outside the list). */
    public void appendMessage(ChatMessage message, int position) {
        // With 5 items, position 5 appends, and so do 7 or -1 (they go to 5).
        int at = position >= 0 && position <= items.size() ? position : items.size();
        items.add(at, message);
        notifyItemInserted(at);
    }

    @Override
    protected CharSequence title(ChatMessage message) {
        // Fallback order: the text, then the product title, then the link, then the photo URL.
        // With none of these the title is null.
        if (message.message != null && !message.message.isEmpty()) {
            return message.message;
        }
        if (message.product != null) {
            return message.product.getTitle();
        }
        return message.linkUrl != null ? message.linkUrl : message.photoUrl;
    }

    @Override
    protected CharSequence subtitle(ChatMessage message) {
        return message.date;
    }

    @Override
    protected boolean isSelected(ChatMessage message) {
        // The customer's own messages show as selected rows.
        return message.fromCustomer;
    }

    @Override
    protected void onItemClick(ChatMessage message, int position) {
        // Priority: photo 0, link 2, product 3 (1 is the long press). A message with both a photo
        // and a link opens the photo. A product id alone is enough, even when the product is not
        // stored.
        int type = message.photoUrl != null ? 0 : message.linkUrl != null ? 2 : message.productId != null ? 3 : -1;
        if (type >= 0) {
            new ChatClickListener(state, message, type).onClick(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        super.onBindViewHolder(row, position);
        ChatMessage message = item(position);
        // The listener is set or cleared on every bind because rows are reused. Clearing it
        // removes a long press left from an earlier message.
        row.itemView.setOnLongClickListener(message.product == null ? null : v -> {
            new ChatClickListener(state, message, 1).onClick(v);
            return true;
        });
    }
}
