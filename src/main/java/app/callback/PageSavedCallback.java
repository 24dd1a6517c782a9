package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;

/** After a page is stored: reports the page to the delegate. */
public final class PageSavedCallback implements CompletionCallback {
    public final CompletionCallback delegate;
    public final Object page;

    public PageSavedCallback(CompletionCallback delegate, Object page) {
        this.delegate = delegate;
        this.page = page;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... values) {
        // The incoming values are dropped; the delegate always gets the stored page as its only
        // value.
        delegate.onResult(success, page);
    }
}
