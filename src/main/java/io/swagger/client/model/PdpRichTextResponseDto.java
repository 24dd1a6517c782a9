package io.swagger.client.model;

/** A Shopify rich-text value converted to HTML. */
public class PdpRichTextResponseDto {

    /**
     * Only deserialization fills this field; a() is its only reader.
     */
    private String html;

    /** The HTML. */
    public String a() {
        return html;
    }
}
