package model;

import app.model.Product;

/**
 * One message of the chat: its text or photo, an optional link or product, and when and by whom
 * it was sent.
 */
public class ChatMessage {
    public String id;
    public String message;
    public String photoUrl;
    public String linkUrl;
    public String productId;
    public Product product;
    public String date;
    /**
     * True when the customer sent the message; false for every other sender.
     */
    public boolean fromCustomer;
}
