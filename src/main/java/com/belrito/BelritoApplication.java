package com.belrito;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.shopify.buy3.GraphClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.callback.RealmQueries;
import app.model.Shop;
import app.res.R;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.AppConfigDto;
import io.swagger.client.model.CategoryDto;

/** The process: the clients of the backend and of the Storefront API, and the state the screens share. */
public class BelritoApplication extends Application {
    /** System property that points every host the app names at local stand-ins (e.g. http://127.0.0.1:8080). */
    public static final String HOSTS_PROPERTY = "belrito.hosts";
    public static final String STOREFRONT_API_VERSION = "2024-04";

    public static BelritoApplication instance;

    public SharedPreferences preferences;
    public ApiClient apiClient;
    public GraphClient graphClient;
    public List<CategoryDto> categories = new ArrayList<>();
    public AppConfigDto appConfig;
    /** The store's token for the backend (this build's store). */
    public String accessToken;
    public ArrayList<?> reviewSortList = new ArrayList<>();
    public ArrayList<String> storeLanguages = new ArrayList<>();
    public ArrayList<Object> processList = new ArrayList<>();
    public ArrayList<Object> countdownSettings = new ArrayList<>();
    public boolean loginCompleted;
    public boolean refreshActiveFlag;
    public boolean isLoggedIn;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        preferences = getSharedPreferences("belrito", Context.MODE_PRIVATE);
        apiClient = new ApiClient();
        accessToken = getString(R.string.backend_access_token);
        apiClient.setBasePath(hostUrl(apiClient.getBasePath()));
        apiClient.setAccessToken(accessToken);
        EventBus.getDefault();
    }

    public String getThemeName() {
        return "theme1";
    }

    /** The Storefront client, built once the shop's domain and token are stored (after the initial config). */
    public GraphClient getGraphClient() {
        if (graphClient == null) {
            Shop shop = RealmQueries.getShop(Realm.getDefaultInstance());
            if (shop != null) {
                String endpoint = "https://" + shop.getDomain() + "/api/" + STOREFRONT_API_VERSION + "/graphql.json";
                graphClient = new GraphClient(null, hostUrl(endpoint), shop.getStorefrontToken());
            }
        }
        return graphClient;
    }

    /** The URL itself, or, with the hosts setting, the same path under the local stand-in: https://h/p -> base/h/p. */
    public static String hostUrl(String url) {
        String base = System.getProperty(HOSTS_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : base + "/" + url.substring(scheme + 3);
    }
}
