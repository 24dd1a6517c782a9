/*
 * Handles clicks on the URL fragment's web controls, with the type code fixed at construction
 * choosing the action. Code 0 opens the web view's current URL in an external ACTION_VIEW
 * activity; any other code moves the web view one step forward in its history when it can.
 */
package app.callback2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.base.fragment.CommonUrlFragment;

public final class UrlClickListener implements View.OnClickListener {
    public final CommonUrlFragment fragment;
    public final int type;

    public UrlClickListener(CommonUrlFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                openInBrowser();
                break;

            default:
                goForward();
                break;
        }
    }

    private void openInBrowser() {
        CommonUrlFragment urlFragment = fragment;

        // Any exception here, such as having no activity that can handle the intent, ends the
        // click quietly.
        try {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(urlFragment.webView.getUrl()));
            urlFragment.startActivity(intent);
        } catch (Exception e) {
            // Swallow
        }
    }

    private void goForward() {
        CommonUrlFragment urlFragment = fragment;

        if (urlFragment.webView.canGoForward()) {
            urlFragment.webView.goForward();
        }
    }
}
