package deeplink;

import android.net.Uri;

/**
 * A deferred deep link found at first start: the URI to open.
 */
public class DeepLinkData {
    private Uri targetUri;

    public DeepLinkData() {
    }

    public DeepLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(Uri targetUri) {
        this.targetUri = targetUri;
    }
}
