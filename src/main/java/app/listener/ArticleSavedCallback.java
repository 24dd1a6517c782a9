/*
 * Adapts a storage completion to a response callback, replacing whatever values the store reports
 * with the article it was given.
 */
package app.listener;

import app.model.Article;
import app.shopify.CompletionCallback;
import app.shopify.ResponseCallback;

/** After an article is stored: reports the outcome with the article. */
public final class ArticleSavedCallback implements CompletionCallback {
    private final ResponseCallback callback;
    private final Article article;

    public ArticleSavedCallback(ResponseCallback callback, Article article) {
        this.callback = callback;
        this.article = article;
    }

    @Override
    public void onResult(boolean success, Object... values) {
        if (success) {
            callback.onResult(true, article);
        } else {
            // On failure no values follow, so the receiver gets no article.
            callback.onResult(false);
        }
    }
}
