package io.swagger.client.model;

/**
 * One chat message. Sent messages carry text and optionally a product, photo or link; the
 * backend fills id, sender ("CUSTOMER" or "AGENT") and date.
 */
public class ChatMessageDto {

    /**
     * id, sender and date have no setters: they come from the backend and stay null on a message
     * built here.
     */
    private Long id;
    private String sender;
    private String text;
    private String date;
    private String productId;
    private String photoUrl;
    private String linkUrl;

    public Long getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** ISO-8601 date and time. */
    public String getDate() {
        // Kept as text, so parse it before comparing or sorting.
        return date;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
