package app.shopify;

import kotlin.jvm.functions.Function1;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.google.gson.Gson;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.QueryRootQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callback.BooleanCallback;
import app.callback.LoadListener;
import app.callback.ProductListCallback;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.callback2.ShippingUiRunnable;
import app.callback2.UiResultDispatcher;
import app.detail.CollectionCallback;
import app.dispatch3.ListenerCallback;
import app.model.MenuItem;
import app.model.ShowcaseItem;
import app.models.LoadParams;
import app.models.ProductItem;
import app.model.SearchParams;
import app.result.ShopifyResult;
import app.graphql.GraphError;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ConfigEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.ThemeDataModel;

/**
 * Loads what the app needs before its first screen (the backend's initial config, theme and menus,
 * showcase, review sort options, categories and the store's collections), keeps the set of loads
 * still pending, and reports the end to the loader. Also the entry of the Storefront product lists.
 */
public class ProductHelper {
    /** The loader activity. */
    public static Context appContext;

    /**
     * Each key allows two retries after its first load. shouldRetry answers true for counts 0 and
     * 1 and false at 2, so there are three loads in all.
     */
    private static final int RETRIES = 2;
    /**
     * This is the page size of the start-up collection pages; fetchCollectionsPage takes its own.
     */
    private static final int COLLECTIONS_PAGE = 250;

    public final SharedPreferences preferences;
    public LoadListener listener;
    /**
     * These are the keys of start-up loads not yet done. "collection" joins only once the
     * categories are in.
     */
    public final ArrayList<String> pendingTasks = new ArrayList<>();
    /**
     * Failed tries are counted per key. refreshState clears the counts, so a user's retry gets the
     * full allowance again.
     */
    private final Map<String, Integer> attempts = new HashMap<>();
    private final Gson gson = new Gson();
    private InitialDataConfigDto initialData;
    private final List<ShowcaseItem> automaticShowcases = new ArrayList<>();
    private final AtomicBoolean showcaseFailed = new AtomicBoolean();
    /**
     * The showcase product list and map are shared by every automatic showcase of one pass;
     * saveShowcase empties them before a new pass.
     */
    private final List showcaseProducts = new ArrayList();
    private final HashMap<ShowcaseItem, RealmList<ProductItem>> showcaseEntries = new HashMap<>();

    public ProductHelper(Context context, LoadListener listener) {
        // appContext is static, so a second ProductHelper replaces the context seen by the first
        // one too.
        appContext = context;
        this.listener = listener;
        this.preferences = BelritoApplication.instance.preferences;
    }

    public void start() {
        listener.onStart();
        pendingTasks.addAll(Arrays.asList("config", "showcase", "reviewSort", "needCollection"));
        // Only the config load starts here; the other three begin once the menus are saved.
        loadInitialData();
    }

    public Gson getGson() {
        return gson;
    }


    /** One more try for this load, at most RETRIES times. */
    public boolean shouldRetry(String key) {
        // The count is raised before the answer: calls give true, true, then false until
        // refreshState clears it.
        int tries = attempts.containsKey(key) ? attempts.get(key) : 0;
        attempts.put(key, tries + 1);
        return tries < RETRIES;
    }

    /** Restarts what is still pending (the user asked to try again); with nothing pending, finishes. */
    public void refreshState() {
        attempts.clear();
        if (pendingTasks.isEmpty()) {
            checkCompletion();
            return;
        }
        // The loop goes over a copy, so a load that adds or removes a key cannot break it.
        for (String key : new ArrayList<>(pendingTasks)) {
            switch (key) {
                case "config":
                    loadInitialData();
                    // While config is pending only it restarts, because saving the menus starts
                    // the other loads anyway.
                    return;
                case "showcase":
                    loadShowcase();
                    break;
                case "reviewSort":
                    loadReviewSorts();
                    break;
                // The default case covers needCollection and collection; both restart from the
                // categories.
                default:
                    loadCategories();
                    break;
            }
        }
    }

    public void checkCompletion() {
        // The check is posted, so it runs after the current main-thread work and never inside the
        // caller.
        new Handler(Looper.getMainLooper()).post(new CurrencySetupTask(this, 1));
    }

    /** Reports the end once: later completion checks find no listener. */
    public void onStartupFinished() {
        LoadListener finished = listener;
        // The listener is cleared before it is called, so a second call does nothing, even one
        // made from inside onSuccess.
        listener = null;
        if (finished != null) {
            finished.onSuccess();
        }
    }

    public void onAppOpen() {
        checkCompletion();
    }

    /** Opened from a push (the launcher's intent carries its data): it is marked read, and the product tracker's push plugin counts the open. */
    public void onPushOpened() {
        // Only an Activity context has a launch intent to read.
        android.content.Intent opened = appContext instanceof Activity ? ((Activity) appContext).getIntent() : null;
        String id = opened == null ? null : opened.getStringExtra("notificationId");
        if (id == null) {
            return;
        }
        new io.swagger.client.api.NotificationEndpointsApi(BelritoApplication.instance.apiClient)
                .markRead(id, new NotificationReadCallback(this, id, "ProductHelper"));
        // Once the tracker exists, its handlers must hold a "push" entry of PushTokenManager type,
        // or this cast fails.
        if (app.analytics.Tracker.instance != null) {
            ((app.push.PushTokenManager) app.analytics.Tracker.getListeners().handlers.get("push")).trackPushOpened(opened);
        }
    }

    public static void notifyFailure(ProductHelper helper, Exception e, int statusCode) {
        // After the end has been reported the listener is null, so late failures are dropped.
        if (helper.listener != null) {
            helper.listener.onFailure(helper, e, statusCode, new CollectionRetryCallback(helper, 0));
        }
    }

    public static void enqueue(Runnable task) {
        // The task always runs later on the main thread, even when this is called from it.
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String requestId() {
        String id = UUID.randomUUID().toString();
        // The id is set on the shared api client, not on a single request.
        BelritoApplication.instance.apiClient.addDefaultHeader("x-shopney-request-id", id);
        return id;
    }

    // Step A: the backend's initial config.

    void loadInitialData() {
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient)
                .getInitialData(new InitialConfigCallback(this, requestId()));
    }

    /** Stores the initial config (also when it is replayed from the cache) and goes on with the theme. */
    public void applyInitialData(InitialDataConfigDto dto) {
        initialData = dto;
        // The JSON is written under initialDataJson on every call, cached replays included.
        preferences.edit().putString("initialDataJson", gson.toJson(dto)).apply();
        RealmQueries.saveInitialData(dto);
        // A missing config or countdown list gives an empty list, and the copy keeps later changes
        // to the DTO out of the settings.
        BelritoApplication.instance.countdownSettings = dto.getConfig() == null || dto.getConfig().getCountdowns() == null
                ? new ArrayList<>() : new ArrayList<>(dto.getConfig().getCountdowns());
        BelritoApplication.instance.graphClient = null;
        BelritoApplication.instance.getGraphClient();
        new InitialDataCallback(this, dto).onResult(true, dto);
    }

    /** A failed initial config: try again, else the cached one, else the loader's error. */
    public void onInitialDataFailed(ApiException e, int statusCode) {
        if (shouldRetry("config")) {
            loadInitialData();
        } else {
            new CachedDataLoader(this, e, statusCode, 0).run();
        }
    }

    // Step B: the theme config, then the menus.

    public static void fetchShopConfig(ProductHelper helper) {
        helper.loadThemeConfig();
    }

    void loadThemeConfig() {
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient).getThemeConfig(
                new MainThreadApiCallback<ThemeConfigDTO>() {
                    @Override
                    void onLoaded(ThemeConfigDTO config) {
                        RealmQueries.saveThemeConfig(config);
                        // The theme config names the home screen: the drawer ("main") or the tab bar.
                        AppUtils.homeScreenName = "DRAWER".equals(config.getHomeScreen()) ? "main" : "mainTabbar";
                        // The deferred Facebook app link (the link of the ad the app was installed from), if any.
                        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(appContext, link ->
                                new Handler(Looper.getMainLooper()).post(new app.background.DeepLinkMenuTask(
                                        ProductHelper.this, link, initialData, config, new ThemeDataModel())));
                    }

                    @Override
                    void onFailed(ApiException e, int statusCode) {
                        // The theme has its own "theme" retry key, which is not in pendingTasks,
                        // and no cached fallback, so it goes straight to the loader's error.
                        if (shouldRetry("theme")) {
                            loadThemeConfig();
                        } else {
                            notifyFailure(ProductHelper.this, e, statusCode);
                        }
                    }
                });
    }

    public void buildMenus(InitialDataConfigDto initialData, ThemeConfigDTO themeConfig, ThemeDataModel themeData) {
        List<MenuItem> menus = ProductMapper.mapMenus(themeConfig.getMenus());
        String settingsUrl = app.callback.TranslationHelper.getSettingsUrl();
        // An empty settings URL skips the language list even when translation is on.
        if (app.callback.TranslationHelper.isTranslationEnabled() && !settingsUrl.isEmpty()) {
            app.callback.LanguageListCallback languages =
                    new app.callback.LanguageListCallback(new DataLoadCallback(this, new ArrayList<>(menus), initialData));
            app.callback.TranslationHelper.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
                    settingsUrl, null,
                    response -> languages.onResult(true, response), error -> languages.onResult(false)));
        } else {
            translateMenus(menus, initialData);
        }
    }

    /** Menu names in the store's language (when translation is on), then stored; then the other loads. */
    public void translateMenus(List menus, InitialDataConfigDto initialData) {
        // Without translation, or with neither translation service on, the menus are saved as they
        // are.
        if (isTranslating()) {
            ArrayList<app.translation.ParsedValue> items = app.callback.TranslationHelper.buildMenuItems(menus);
            // The translated menus (or, on failure, the ones given) are stored, then the start goes on.
            CompletionCallback saved = (success, values) -> new app.callback.MultiSaveTask(success, values,
                    (stored, list) -> onMenusSaved(), menus, 0).run();
            if (app.model.AppSession.isLangShopEnabled()) {
                app.callback.TranslationHelper.submitTranslation("https://api.langshop.app/translate", items,
                        new app.callback.ItemsTranslationCallback(items, menus, saved, 1));
                // Each branch returns, so saveMenus below runs only when no translation was sent.
                return;
            } else if (app.model.AppSession.isCustomTranslationEnabled()) {
                app.callback.TranslationHelper.requestTranslation(app.callback.TranslationHelper.getTranslateUrl(), items,
                        new app.callback.MenuTranslationCallback(items, menus, saved));
                return;
            }
        }
        saveMenus(menus);
    }

    private void saveMenus(List menus) {
        RealmQueries.saveMenus(menus);
        onMenusSaved();
    }

    private void onMenusSaved() {
        // config stays pending until the menus are stored, so a refresh before then restarts the
        // whole config step.
        pendingTasks.remove("config");
        // These three loads run at once and can end in any order.
        loadShowcase();
        loadReviewSorts();
        loadCategories();
    }

    // Step D: showcase, review sort options, collections.

    void loadShowcase() {
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient).getShowcase(new ShowcaseApiCallback(this));
    }

    /** The showcase list from the backend or from the cache; then the products of its automatic showcases. */
    public void applyShowcase(List items, boolean fromServer) {
        if (fromServer) {
            // Only a server answer is cached; a cached replay is not written back.
            preferences.edit().putString("showcaseJson", gson.toJson(items)).apply();
        }
        translateShowcase(ProductMapper.mapShowcase(items));
    }

    /** The content is shown in a store language other than its source language. */
    public static boolean isTranslating() {
        app.model.AppSettings settings = RealmQueries.getTranslationConfig(Realm.getDefaultInstance());
        return app.callback.TranslationHelper.isTranslationEnabled() && settings.getTargetLanguage() != null
                && !settings.getTargetLanguage().equals(settings.getSourceLanguage());
    }

    /** Showcase names and item titles in the store's language (when translation is on), then stored and loaded. */
    private void translateShowcase(List<ShowcaseItem> showcase) {
        if (isTranslating()) {
            ArrayList<app.translation.ParsedValue> items = app.callback.TranslationHelper.buildShowcaseItems(showcase);
            // success and values are not read: the same list is saved either way.
            CompletionCallback saved = (success, values) -> saveShowcase(showcase);
            if (app.model.AppSession.isLangShopEnabled()) {
                app.callback.TranslationHelper.submitTranslation("https://api.langshop.app/translate", items,
                        new app.callback.ItemsTranslationCallback(items, showcase, saved, 0));
                return;
            } else if (app.model.AppSession.isCustomTranslationEnabled()) {
                app.callback.TranslationHelper.requestTranslation(app.callback.TranslationHelper.getTranslateUrl(), items,
                        new app.callback.ShowcaseTranslationCallback(items, showcase, saved));
                return;
            }
        }
        saveShowcase(showcase);
    }

    private void saveShowcase(List<ShowcaseItem> showcase) {
        RealmQueries.saveShowcase(showcase);
        automaticShowcases.clear();
        for (ShowcaseItem item : showcase) {
            // Only automatic showcases with a collection get products; the rest are stored without
            // them.
            if ("AUTOMATIC".equals(item.getType()) && item.getCollectionId() != null) {
                automaticShowcases.add(item);
            }
        }
        // These are cleared before page 0, so products from an earlier pass are not stored again.
        showcaseProducts.clear();
        showcaseEntries.clear();
        loadPage(0);
    }

    /** The automatic showcase at this index; after the last one, their products are stored and the showcase is done. */
    public void loadPage(int index) {
        if (index < automaticShowcases.size()) {
            ShowcaseItem showcase = automaticShowcases.get(index);
            // The callback carries the next index, so the showcases load one after another. A
            // fresh RealmList and a null cursor start each at its first page.
            loadShowcaseDetails(showcaseFailed, showcaseProducts, showcaseEntries, new ListenerCallback(this, index + 1),
                    new LoadParams(showcase, showcase.getLimit()), new RealmList(), null);
            return;
        }
        // With no automatic showcases, this runs at once for index 0.
        RealmQueries.saveShowcaseProducts(showcaseProducts, showcaseEntries);
        pendingTasks.remove("showcase");
        checkCompletion();
    }

    /** ItemRemovalTask's next step of an indexed loop (the same callback shape as loadPage). */
    public void onItemRemoved(int position) {
        loadPage(position);
    }

    /** A page of an automatic showcase's collection; ShopifySearchHandler asks for more until the limit. */
    public void loadShowcaseDetails(AtomicBoolean failed, List products, HashMap entries, BooleanCallback callback,
                                    LoadParams params, RealmList merged, String cursor) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(),
                new CollectionNodeQuery(params.showcase.getCollectionId(), params.limit, cursor, false, null));
        BelritoApplication.instance.getGraphClient().c(query).e(
                new ShopifySearchHandler(this, query, failed, callback, merged, params, products, entries));
    }

    public void loadReviewSorts() {
        new IntegrationEndpointsApi(BelritoApplication.instance.apiClient)
                .getReviewSortOptions(new ProductReviewSortCallback(requestId(), new UiResultDispatcher(this)));
    }

    void loadCategories() {
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient).getCategories(
                new MainThreadApiCallback<List<CategoryDto>>() {
                    @Override
                    void onLoaded(List<CategoryDto> categories) {
                        // A null list is stored as empty, so readers need no null check.
                        BelritoApplication.instance.categories = categories == null ? new ArrayList<>() : categories;
                        // The categories are in ("needCollection"); the Storefront collections follow ("collection").
                        if (!pendingTasks.contains("collection")) {
                            pendingTasks.add("collection");
                        }
                        new CollectionRetryCallback(ProductHelper.this, 0).onResult(true);
                        // The collections start from the first page with an empty list to fill.
                        fetchCollectionMenus(appContext, null, new CollectionCallback(ProductHelper.this, true, 0),
                                new ArrayList());
                    }

                    @Override
                    void onFailed(ApiException e, int statusCode) {
                        // needCollection is both the pending key and the retry key of the
                        // categories.
                        if (shouldRetry("needCollection")) {
                            loadCategories();
                        } else {
                            notifyFailure(ProductHelper.this, e, statusCode);
                        }
                    }
                });
    }

    /** One page of the store's collections; CollectionsLoader asks for the next one. */
    public static void fetchCollectionMenus(Context context, String cursor, BooleanCallback callback, ArrayList collections) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), new CollectionsQuery(COLLECTIONS_PAGE, cursor));
        BelritoApplication.instance.getGraphClient().c(query)
                .e(new CollectionsLoader(query, callback, collections, context));
    }

    /** One page of first collections after the cursor, for an all-collections screen; the answer goes to result. */
    public static void fetchCollectionsPage(String cursor, int first, Function1 result) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), new CollectionsQuery(first, cursor));
        BelritoApplication.instance.getGraphClient().c(query).e(result);
    }

    /** The store's collections again (after a currency change), from the first page. */
    public static void fetchCollections(BooleanCallback callback) {
        // The application is the context here, not the loader activity.
        fetchCollectionMenus(BelritoApplication.instance, null, callback, new ArrayList());
    }

    /** True when the answer's GraphQL errors are all ACCESS_DENIED (a field the token may not read). */
    public static boolean isAccessDenied(ShopifyResult result) {
        // A failed request does not count as access denied; only an answer with errors can.
        if (!(result instanceof ShopifyResult.ShopifySuccess)) {
            return false;
        }
        List errors = ((ShopifyResult.ShopifySuccess) result).response.errors;
        // With no errors the answer is false: an empty list is not "all denied".
        if (errors == null || errors.isEmpty()) {
            return false;
        }
        for (Object error : errors) {
            String message = ((GraphError) error).message;
            // One other error, or an error without a message, makes the whole answer false.
            if (message == null || !message.contains("ACCESS_DENIED")) {
                return false;
            }
        }
        return true;
    }

    // The product lists of the first screen.

    /** The products of a collection (a CATEGORY entry), first page, sorted and filtered as asked. */
    public static void fetchCategoryProducts(Activity activity, String searchText, String categoryId,
                                             ProductListCallback callback, SearchParams sort, Object unused,
                                             ArrayList filters) {
        // This always starts from the first page with a new product list; a null sort becomes the
        // default SearchParams.
        loadFilteredProducts(activity, null, categoryId, callback, sort == null ? new SearchParams() : sort,
                new RealmList(), filters);
    }

    /** The collection's page after the cursor; ProductListTask asks for pages until enough products are in. */
    public static void loadFilteredProducts(Activity activity, String cursor, String categoryId,
                                            ProductListCallback callback, SearchParams sort, RealmList products,
                                            ArrayList filters) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(),
                root -> root.e(new q9.ID(categoryId), new CollectionQuery(filters, cursor, sort, 0)));
        BelritoApplication.instance.getGraphClient().c(query).e(
                new CategoryProductsCallback(query, callback, activity, products, categoryId, sort, filters));
    }

    /** A page of Shopify's search for the text (after the cursor, with the filters), added to the products so far. */
    public static void searchByTitleAndTags(Activity activity, String searchText, String filterText, List filters,
                                            String cursor, SearchParams sort, ProductListCallback callback,
                                            RealmList products, Object unused) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), new app.handlers.ProductQueryCallback(searchText,
                sort, cursor, null, filters == null ? null : new ArrayList(filters)));
        BelritoApplication.instance.getGraphClient().c(query).e(
                new ShopifySearchHandler(query, activity, callback, products, searchText, filterText, filters, sort));
    }

    /** A product by handle (a link to it), stored, then the listener is told whether it could be had. */
    public static void fetchProductByHandle(String handle, app.callback.BooleanListener listener) {
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), new StringRequestDefinition(handle, 5));
        BelritoApplication.instance.getGraphClient().c(query).e(result -> {
            new Handler(Looper.getMainLooper()).post(
                    new ShopifyProductLoader((ShopifyResult) result, query, listener, 1));
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Products by id, fetched in batches and stored, then the callback is told (a reorder's lines). */
    public static void fetchProductsBatched(app.callback.BooleanCallback callback, java.util.ArrayList<q9.ID> productIds) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (q9.ID id : productIds) {
            ids.add(id.a);
        }
        ShopRequests.fetchProductsByIds(ids, callback);
    }

    /**
     * Products by id in parallel batches of at most 50 (PendingResultPoster, ProductsBatchTask): once the
     * last batch is in, the basket drops the lines the store no longer has and the listener is told.
     */
    public static void fetchProductsInBatches(List<q9.ID> productIds, app.callback.BooleanListener listener) {
        // The count rounds up: 120 ids give 3 batches of 50, 50 and 20. An empty list sends
        // nothing, and the listener hears nothing.
        int batches = (productIds.size() + 49) / 50;
        // One counter is shared by all batches and checked against the batch count.
        java.util.concurrent.atomic.AtomicInteger done = new java.util.concurrent.atomic.AtomicInteger();
        for (int i = 0; i < batches; i++) {
            QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(),
                    new NodesQueryBuilder(new ArrayList<>(productIds.subList(i * 50, Math.min((i + 1) * 50, productIds.size()))), 1));
            BelritoApplication.instance.getGraphClient().c(query).e(new PendingResultPoster(query, done, batches, listener));
        }
    }

    /** A product by id, stored, then the listener is told whether it could be had. */
    public static void fetchProductById(q9.ID productId, app.callback.BooleanListener listener) {
        QueryRootQuery query = ShopRequests.buildQueryForId(productId);
        BelritoApplication.instance.getGraphClient().c(query).e(result -> {
            new Handler(Looper.getMainLooper()).post(
                    new ShopifyProductLoader((ShopifyResult) result, query, listener, 0));
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A product by its numeric id (the customizer's design), fetched and stored, then the listener is told. */
    public static void enableProductById(String productId, app.callback.BooleanListener listener) {
        // The numeric id is encoded into a Storefront product id first.
        fetchProductById(new q9.ID(AppUtils.encodeProductId(productId)), listener);
    }

    /** All products of the store (an ALL_PRODUCT entry). */
    public static void fetchProducts(Activity activity, String searchText, SearchParams sort,
                                     ProductListCallback callback, Object unused) {
        // This always starts at the first page with a new product list.
        searchProducts(activity, null, sort, callback, new RealmList());
    }

    /** The next page of all products after the cursor, added to the products collected so far. */
    public static void searchProducts(Activity activity, String cursor, SearchParams sort,
                                      ProductListCallback callback, RealmList products) {
        SearchParams params = sort == null ? new SearchParams() : sort;
        QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), new ProductsQuery(params, cursor, 0));
        BelritoApplication.instance.getGraphClient().c(query)
                .e(new AllProductsCallback(query, activity, callback, products, params));
    }

    /** One page of the store's collections: id, title, handle and image of each. */
    static final class CollectionsQuery implements Storefront.QueryRootQueryDefinition {
        final int first;
        final String cursor;

        CollectionsQuery(int first, String cursor) {
            this.first = first;
            this.cursor = cursor;
        }

        @Override
        public void j(QueryRootQuery query) {
            query.b("collections");
            // append returns the same builder, so sb writes straight into the query.
            StringBuilder sb = query.a.append("(first:").append(first);
            // A null cursor asks for the first page.
            if (cursor != null) {
                sb.append(",after:");
                q9.Query.a(sb, cursor);
            }
            // pageInfo here has no endCursor, so each edge's cursor is asked for instead.
            sb.append("){edges{cursor,node{id,title,handle,image{url}}},pageInfo{hasNextPage}}");
        }
    }

    /** A backend answer handed to the main thread. */
    abstract static class MainThreadApiCallback<T> implements ApiCallback<T> {
        abstract void onLoaded(T result);

        abstract void onFailed(ApiException e, int statusCode);

        @Override
        public void onSuccess(T result, int statusCode, Map<String, List<String>> headers) {
            // Posting puts onLoaded and onFailed on the main thread, whatever thread the client
            // answers on.
            new Handler(Looper.getMainLooper()).post(() -> onLoaded(result));
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
            new Handler(Looper.getMainLooper()).post(() -> onFailed(e, statusCode));
        }

        /**
         * Neither progress callback is needed here.
         */
        @Override
        public void b(long bytes, long contentLength, boolean done) {
        }

        @Override
        public void d(long bytes, long contentLength, boolean done) {
        }
    }

    /** The showcase answer: on the main thread through ShippingUiRunnable, or the retry and the cache. */
    public static class ShowcaseApiCallback extends MainThreadApiCallback<List<ShowcaseItemDto>> {
        public final ProductHelper repository;

        ShowcaseApiCallback(ProductHelper repository) {
            this.repository = repository;
        }

        @Override
        void onLoaded(List<ShowcaseItemDto> items) {
            // A null list is handed on as empty.
            new ShippingUiRunnable(this, items == null ? new ArrayList<>() : items).run();
        }

        @Override
        void onFailed(ApiException e, int statusCode) {
            // This shares the "showcase" count with refreshState's restarts until refreshState
            // clears it.
            if (repository.shouldRetry("showcase")) {
                repository.loadShowcase();
            } else {
                new CachedDataLoader(repository, e, statusCode, 1).run();
            }
        }
    }
}
