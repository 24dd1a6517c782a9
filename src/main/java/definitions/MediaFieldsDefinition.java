package definitions;

import com.shopify.buy3.Storefront;

/**
 * The selection of a product media node: its kind, preview image, and per kind the full image,
 * the video sources or the external video's address.
 */
public final class MediaFieldsDefinition {

    public static final MediaFieldsDefinition MEDIA_FIELDS = new MediaFieldsDefinition();

    public void define(Storefront.MediaQuery media) {
        media.b("mediaContentType");
        media.b("alt");
        media.b("previewImage");
        media.a.append("{url}");
        // Each kind's fields follow its c call and end with one extra "}" that closes that kind's
        // part, so the braces must stay balanced.
        media.c("MediaImage");
        media.a.append("id,image{url}}");
        media.c("Video");
        media.a.append("id,sources{url,mimeType,format}}");
        media.c("ExternalVideo");
        media.a.append("id,embeddedUrl,host}");
    }
}
