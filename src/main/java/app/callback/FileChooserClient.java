/*
 * Routes a WebView file chooser request to the system chooser, started with request code 100 from
 * a host that may be a Fragment or an Activity.
 */
package app.callback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * {@link WebChromeClient} that opens the system file chooser from the hosting Fragment or Activity
 * and keeps the WebView's callback until the result arrives.
 */
public class FileChooserClient extends WebChromeClient {

    public FileChooserClient(Object parent) {
        this.host = parent;
    }

    /**
     * The WebView callback for the request in progress. It is null when none is pending or when
     * the chooser could not start.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public final Object host;

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> callback,
            FileChooserParams params
    ) {
        // An older callback that is still waiting is answered with null first, so the WebView is
        // not left waiting on it when the new one replaces it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        filePathCallback = callback;

        Intent intent = params.createIntent();
        try {
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, 100);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, 100);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            return false;
        }
    }
}
