/*
 * Turns Storefront query results into saved local models, or sets up a retry builder, depending on
 * the type fixed at construction. Type 0 reads an article found by handle and copies it into an
 * Article with its author and tags. It then hands a one-item list to RealmQueries.saveArticles.
 * Type 1 fills a RetryHandler.Builder with a RequestListener and fixed settings. Any other type
 * maps a page with ProductMapper.toPage and saves it on the main thread through a
 * CallbackDelegate. Every path that finds no usable data reports onResult(false) to the shared
 * callback, and invoke always returns Unit.INSTANCE.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.QueryRoot;

import app.callback.PageSavedCallback;

import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.callback.ThreadUtils;
import app.listener.ArticleSavedCallback;
import app.model.Article;
import app.model.Author;
import app.model.Page;
import app.model.Tag;
import n9.RetryHandler;
import app.result.ShopifyResult;
import app.request.RequestListener;
import app.callback.PageSaveTask;

import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArticleHandler implements Function1 {
    /**
     * Fixed at construction. 0 and 1 pick their own branches and every other value takes the page
     * branch, so invoke must be given the matching argument type or the cast fails.
     */
    public final int type;
    public final ResponseCallback callback;

    public ArticleHandler(ResponseCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) shopifyResult;
                        // Both data and its n() value must be non-null before the article is read
                        // by its "articleByHandle" key. A ShopifySuccess missing either still ends
                        // in onResult(false).
                        if (success.response.data != null && ((QueryRoot) success.response.data).n() != null) {
                            Storefront.Article articleByHandle = (Storefront.Article) ((QueryRoot) success.response.data).n().e("articleByHandle");
                            Article article = null;
                            if (articleByHandle != null) {
                                Article model = new Article();
                                model.id = articleByHandle.getId().a;
                                // Each text field is copied only when non-empty, so an empty or
                                // missing value leaves the field as the new Article has it.
                                if (articleByHandle.n() != null && !TextUtils.isEmpty(articleByHandle.n().n())) {
                                    model.imageUrl = articleByHandle.n().n();
                                }
                                if (!TextUtils.isEmpty(articleByHandle.s())) {
                                    model.title = articleByHandle.s();
                                }
                                if (!TextUtils.isEmpty(articleByHandle.o())) {
                                    model.content = articleByHandle.o();
                                }
                                if (!TextUtils.isEmpty(articleByHandle.q())) {
                                    model.handle = articleByHandle.q();
                                }
                                // The author is attached only when present; its name is copied
                                // even if empty. The Storefront API gives authors no id.
                                if (articleByHandle.p() != null) {
                                    Author author = new Author();
                                    author.id = articleByHandle.p().getId() == null ? null : articleByHandle.p().getId().a;
                                    author.name = articleByHandle.p().n();
                                    model.author = author;
                                }
                                if (articleByHandle.r() != null) {
                                    RealmList<Tag> tags = new RealmList<>();
                                    // One Tag per string, in the order given; duplicate strings
                                    // become separate Tag entries. A null tag list leaves
                                    // model.tags unset rather than empty.
                                    for (String tag : articleByHandle.r()) {
                                        Tag tagModel = new Tag();
                                        tagModel.name = tag;
                                        tags.add(tagModel);
                                    }
                                    model.tags = tags;
                                }
                                article = model;
                            }
                            // Null only when the response held no article under that key.
                            if (article == null) {
                                callback.onResult(false);
                                return Unit.INSTANCE;
                            }
                            RealmList articles = new RealmList<>();
                            articles.add(article);
                            io.realm.Realm.getDefaultInstance();
                            // No result is sent from this branch on success; the callback and the
                            // article are handed on to ArticleSavedCallback.
                            RealmQueries.saveArticles(articles, new ArticleSavedCallback(callback, article));
                        } else {
                            callback.onResult(false);
                        }
                    } else {
                        callback.onResult(false);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    RetryHandler.Builder builder = (RetryHandler.Builder) obj;
                    // The listener wraps the same callback, so the retried request reports to
                    // whoever built this handler.
                    RequestListener listener = new RequestListener(callback);
                    builder.listener = listener;
                    builder.multiplier = 1.2F;
                    builder.limit = 12;
                    // Listener, multiplier and limit are all set before apply() is called.
                    builder.apply();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) shopifyResult;
                        // The "page" value is read by key twice, once for this check and once for
                        // the mapping.
                        if (success.response.data != null && (Storefront.Page) ((QueryRoot) success.response.data).e("page") != null) {
                            Page page = ProductMapper.toPage((Storefront.Page) ((QueryRoot) success.response.data).e("page"), false);
                            CallbackDelegate delegate = new CallbackDelegate(callback);
                            try {
                                // the page is stored on the main thread
                                if (ThreadUtils.isMainThread()) {
                                    RealmQueries.savePage(page, new PageSavedCallback(delegate, page));
                                } else {
                                    // Off the main thread the save is wrapped in a PageSaveTask
                                    // and posted to the main looper, so it runs after invoke has
                                    // returned.
                                    new Handler(Looper.getMainLooper()).post(new PageSaveTask(page, delegate));
                                }
                            } catch (Exception e) {
                                delegate.onResult(false);
                            }
                        } else {
                            callback.onResult(false);
                        }
                    } else {
                        callback.onResult(false);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
