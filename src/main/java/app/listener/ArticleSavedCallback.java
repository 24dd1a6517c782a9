package app.listener;

import app.model.Article;
import app.shopify.ResultCallback2;
import app.shopify.ResultCallback3;

/** After an article is stored: reports the outcome with the article. */
public final class ArticleSavedCallback implements ResultCallback2 {
    private final ResultCallback3 callback;
    private final Article article;

    public ArticleSavedCallback(ResultCallback3 callback, Article article) {
        this.callback = callback;
        this.article = article;
    }

    @Override
    public void onResult(boolean success, Object... values) {
        if (success) {
            callback.onResult(true, article);
        } else {
            callback.onResult(false);
        }
    }
}
