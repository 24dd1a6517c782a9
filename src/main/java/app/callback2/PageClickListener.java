/*
 * Handles clicks on the page fragment's web controls, with the type code fixed at construction
 * choosing the action. Code 0 opens the web view's current URL in an external ACTION_VIEW
 * activity; any other code moves the web view one step forward in its history when it can.
 */
package app.callback2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

public final class PageClickListener implements View.OnClickListener {
    public final CommonPageFragment fragment;
    public final int type;

    public PageClickListener(CommonPageFragment fragment, int type) {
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
        CommonPageFragment commonPageFragment = fragment;

        // Any exception here, such as having no activity that can handle the intent, ends the
        // click quietly with nothing shown.
        try {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(commonPageFragment.webView.getUrl()));
            commonPageFragment.startActivity(intent);
        } catch (Exception e) {
            // Swallow
        }
    }

    private void goForward() {
        CommonPageFragment commonPageFragment = fragment;

        if (commonPageFragment.webView.canGoForward()) {
            commonPageFragment.webView.goForward();
        }
    }
}
