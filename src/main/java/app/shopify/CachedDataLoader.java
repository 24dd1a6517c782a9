/*
 * Restores one piece of startup data from JSON cached in the owner's preferences, chosen by kind:
 * 0 reads initialDataJson, 1 reads showcaseJson, and any other kind reads reviewSortJson. A
 * non-empty entry is logged as an analytics event, parsed with Gson and handed on. An empty or
 * missing entry goes to the owner's listener, together with the ApiException and attempt count
 * given at construction and a CollectionRetryCallback on the owner.
 */
package app.shopify;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AnalyticsManager;

import app.callback.LoadListener;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class CachedDataLoader implements Runnable {
    /**
     * Not used to find the cached data; it is only passed on to the listener when no cached copy
     * can be applied.
     */
    public final ApiException error;
    public final int attempt;
    public final ProductHelper owner;
    public final int kind;

    public CachedDataLoader(ProductHelper owner, ApiException error, int attempt, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    String json = owner.preferences.getString("initialDataJson", null);
                    if (!TextUtils.isEmpty(json)) {
                        AnalyticsManager.getInstance().logEvent("initialData");
                        Gson gson = owner.getGson();
                        // A parse failure here is reported to the listener the same way as a
                        // missing entry; the other two branches have no such catch around
                        // fromJson.
                        try {
                            owner.applyInitialData(gson.fromJson(json, InitialDataConfigDto.class));
                        } catch (Exception e) {
                            LoadListener listener = owner.listener;
                            // The listener may be null, in which case nothing is reported and the
                            // run just ends.
                            if (listener != null) {
                                listener.onFailure(owner, error, attempt, new CollectionRetryCallback(owner, 0));
                            }
                        }
                    } else {
                        LoadListener listener = owner.listener;
                        if (listener != null) {
                            listener.onFailure(owner, error, attempt, new CollectionRetryCallback(owner, 0));
                        }
                    }
                    return;
                }
            case 1:
                {
                    String json = owner.preferences.getString("showcaseJson", null);
                    if (!TextUtils.isEmpty(json)) {
                        AnalyticsManager.getInstance().logEvent("showcase");
                        // The TypeToken subclass keeps the element type ShowcaseItemDto at run
                        // time, which a plain List.class literal would lose.
                        Type type = new ShowcaseTypeToken(owner).getType();
                        owner.applyShowcase((List) owner.getGson().fromJson(json, type), true);
                    } else {
                        LoadListener listener = owner.listener;
                        if (listener != null) {
                            listener.onFailure(owner, error, attempt, new CollectionRetryCallback(owner, 0));
                        }
                    }
                    return;
                }
            default:
                {
                    String json = owner.preferences.getString("reviewSortJson", null);
                    if (!TextUtils.isEmpty(json)) {
                        AnalyticsManager.getInstance().logEvent("reviewSort");
                        Type type = new ReviewSortTypeToken(owner).getType();
                        // Unlike the first two kinds, the parsed list is stored on the application
                        // object rather than handed to an owner method.
                        ArrayList list = (ArrayList) owner.getGson().fromJson(json, type);
                        BelritoApplication.instance.reviewSortList = list;
                        // The key is removed before checkCompletion runs, so that check sees
                        // reviewSort already gone from pendingTasks.
                        owner.pendingTasks.remove("reviewSort");
                        owner.checkCompletion();
                    } else {
                        LoadListener listener = owner.listener;
                        if (listener != null) {
                            listener.onFailure(owner, error, attempt, new CollectionRetryCallback(owner, 0));
                        }
                    }
                    return;
                }
        }
    }
}
