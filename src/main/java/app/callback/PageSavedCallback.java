package app.callback;

import androidx.annotation.Nullable;

import app.shopify.ResultCallback2;

/** After a page is stored: reports the page to the delegate. */
public final class PageSavedCallback implements ResultCallback2 {
    public final ResultCallback2 delegate;
    public final Object page;

    public PageSavedCallback(ResultCallback2 delegate, Object page) {
        this.delegate = delegate;
        this.page = page;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... values) {
        delegate.onResult(success, page);
    }
}
