/*
 * Runs one of two result handlers chosen by mode, storing each constructor's arguments in shared
 * Object fields that run casts back according to that mode. Mode 0 completes a customer login:
 * with a non-null data root it clears web cookies, stores the customer, token and expiry, marks
 * the app logged in, saves customer details and sends login events to analytics services before
 * calling back with the token. Mode 1 continues product paging: it copies the products collected
 * so far and either saves the new page to Realm, leaving the callback to ProductPageSavedCallback,
 * or reports an empty page directly.
 */
package app.shopify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.model.AnalyticsEvent;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ConfigManager;

import app.callback.ProductListCallback;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.model.AppSession;
import app.model.Product;
import app.model.SearchParams;
import app.model.Customer;
import q9.ID;
import identity.UserIdentifier;
import io.realm.Realm;
import io.realm.RealmList;
import app.result.ShopifyResult;
import track.TrackParam;
import track.TrackRequest;
import tracking.CustomerProps;
import tracking.LoginProperties;
import tracking.Tracker;
import trackvars.VisitVariables;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class LoginTask implements Runnable {
    // 0: customer login result, 1: next page of products
    public final int mode;

    /**
     * Each field's meaning depends on mode: in mode 0 result and checkedResult are ShopifyResults,
     * requester the query, holder the Customer array and extra the expiry DateTime; in mode 1
     * result is the existing list, checkedResult the collection, requester the activity, holder
     * the search parameters and extra the filters.
     */
    public final Object checkedResult;
    public final Object extra;
    public final Object result;
    public final Object callback;
    public final Object requester;
    public final Object holder;
    /**
     * Access token in mode 0, collection id in mode 1.
     */
    public final String token;

    /**
     * Mode 0 constructor; customers works as an output slot whose first element receives the
     * logged-in customer, so it needs at least one element.
     */
    public LoginTask(ShopifyResult shopifyResult, ShopifyResult shopifyResult2, com.shopify.buy3.Storefront.QueryRootQuery query, ResponseCallback callback, com.shopify.buy3.Storefront.Customer[] customers, String token, DateTime dateTime) {
        this.mode =0;
        this.result = shopifyResult;
        this.checkedResult = shopifyResult2;
        this.requester = query;
        this.callback = callback;
        this.holder = customers;
        this.token = token;
        this.extra = dateTime;
    }

    /**
     * Product paging path: existing products are carried over, and the collection id is stored in
     * the token field.
     */
    public LoginTask(RealmList existing, com.shopify.buy3.Storefront.Collection productConnection, Activity activity, String categoryId, ProductListCallback productListCallback, SearchParams searchParams, ArrayList filters) {
        this.mode =1;
        this.result = existing;
        this.checkedResult = productConnection;
        this.requester = activity;
        this.token = categoryId;
        this.callback = productListCallback;
        this.holder = searchParams;
        this.extra = filters;
    }


    @Override
    public final void run() {
            switch (this.mode) {
                case 0:
                    ShopifyResult shopifyResult = (ShopifyResult) this.result;
                    ShopifyResult shopifyResult2 = (ShopifyResult) this.checkedResult;
                    com.shopify.buy3.Storefront.QueryRootQuery query = (com.shopify.buy3.Storefront.QueryRootQuery) this.requester;
                    ResponseCallback callback = (ResponseCallback) this.callback;
                    com.shopify.buy3.Storefront.Customer[] customers = (com.shopify.buy3.Storefront.Customer[]) this.holder;
                    String token = this.token;
                    DateTime dateTime = (DateTime) this.extra;
                    if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                        // shopifyResult2 must also be a ShopifySuccess: its error flag chooses
                        // this branch, while the error passed back is the first one from
                        // shopifyResult.
                        if (((ShopifyResult.ShopifySuccess) shopifyResult2).response.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAccessTokenCreate", null);
                            callback.onResult(false, ((ShopifyResult.ShopifySuccess) shopifyResult).response.errors.get(0));
                        } else {
                            com.shopify.buy3.Storefront.QueryRoot queryRoot = (com.shopify.buy3.Storefront.QueryRoot) ((ShopifyResult.ShopifySuccess) shopifyResult).response.data;
                            // A null data root ends the task without calling the callback at all,
                            // so the caller gets no answer.
                            if (queryRoot != null) {
                                // Cookies from any earlier web session are cleared before the new
                                // session is stored; null means no completion callback is wanted.
                                CookieManager.getInstance().removeAllCookies(null);
                                customers[0] = queryRoot.o();
                                com.shopify.buy3.Storefront.Customer customer = queryRoot.o();
                                // The token is persisted twice, in Realm with its expiry as a Date
                                // and in shared preferences under shopifyToken, before the
                                // logged-in flag is set.
                                RealmQueries.saveAccessToken(Realm.getDefaultInstance(), token, dateTime.toDate());
                                BelritoApplication.instance.preferences.edit().putString("shopifyToken", token).apply();
                                BelritoApplication.instance.setLoggedIn(Boolean.TRUE);
                                // Without a customer no details are saved, yet the login still
                                // succeeds; null values from customer.o() and customer.p() become
                                // empty strings.
                                if (customer != null) {
                                    AppUtils.saveCustomerInfo(customer.getId().a, customer.o() != null ? customer.o() : "", customer.p() != null ? customer.p() : "", !customer.n().isEmpty() ? customer.n() : "", customer.q());
                                }
                                ConfigManager.getInstance();
                                AnalyticsManager eventTracker = AnalyticsManager.getInstance();
                                AnalyticsManager variablesTracker = AnalyticsManager.getInstance();
                                // Custom visit variables are filled in and stored on the tracker
                                // as trackParams before the login event is built and sent.
                                VisitVariables visitVariables = new VisitVariables();
                                variablesTracker.fillCustomVariables(visitVariables);
                                TrackRequest trackRequest = new TrackRequest();
                                trackRequest.put(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES, visitVariables.toString());
                                variablesTracker.trackParams = trackRequest;
                                // The tracker's own event object is filled in and sent; detail is
                                // set to null rather than keeping whatever it held before.
                                AnalyticsEvent loginEvent = eventTracker.event;
                                loginEvent.type = AnalyticsEvent.EventType.LOGIN.toString();
                                loginEvent.source = AnalyticsEvent.EventSource.APPLICATION.toString();
                                loginEvent.platform = "ANDROID";
                                loginEvent.detail = null;
                                eventTracker.sendEvent(loginEvent);
                                AnalyticsManager firebaseTracker = AnalyticsManager.getInstance();
                                // Firebase receives a login event with method ANDROID only when
                                // the session enables it.
                                if (AppSession.isFirebaseEnabled()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("method", "ANDROID");
                                    firebaseTracker.firebaseAnalytics.a.zzy("login", bundle);
                                }
                                // A Log Into Account event and an identify call are sent. If
                                // building the event JSON throws, eventJson is null and
                                // buildTrackUrl is still called; a failure while filling
                                // identifyJson leaves it partly filled and it is still sent.
                                if (AppSession.isKlaviyoEnabled()) {
                                    JSONObject eventJson;
                                    try {
                                        eventJson = Tracker.createEvent("Log Into Account");
                                        eventJson.put("properties", Tracker.toJson(new LoginProperties()));
                                        eventJson.put("customer_properties", Tracker.toJson(new CustomerProps()));
                                    } catch (Exception e) {
                                        eventJson = null;
                                    }
                                    Tracker.send(Tracker.buildTrackUrl(eventJson));

                                    JSONObject identifyJson = new JSONObject();
                                    try {
                                        identifyJson.put("token", "YOUR_KLAVIYO_PUBLIC_KEY");
                                        identifyJson.put("properties", Tracker.toJson(new CustomerProps()));
                                    } catch (Exception e) {
                                    }
                                    Tracker.send("https://a.klaviyo.com/api/identify?data=" + Tracker.encode(identifyJson));
                                }
                                // The customer id is read back from Realm, not the response, and
                                // only a non-empty id is turned into its number for the user id
                                // and a LOGIN customer event.
                                if (AppSession.isCustomerIdTrackingEnabled()) {
                                    AnalyticsManager.getInstance();
                                    if (AppSession.isCustomerIdTrackingEnabled()) {
                                        Customer storedCustomer = RealmQueries.getCustomer(Realm.getDefaultInstance());
                                        if (storedCustomer != null && !TextUtils.isEmpty(storedCustomer.getCustomerId())) {
                                            UserIdentifier.setUserId(String.valueOf(AppUtils.idToNumber(new ID(storedCustomer.getCustomerId()))));
                                            AnalyticsManager.getInstance().trackCustomerEvent(String.valueOf(AppUtils.idToNumber(new ID(storedCustomer.getCustomerId()))), AnalyticsEvent.EventType.LOGIN.toString());
                                        }
                                    }
                                }

                                AnalyticsManager.getInstance();
                                // AppsFlyer logs LOGIN with no event values when enabled.
                                if (AppSession.isAppsFlyerEnabled()) {
                                    AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), AFInAppEventType.LOGIN, null);
                                }
                                // Success reports the token, the customer, which may be null, and
                                // the expiry as a Date.
                                callback.onResult(true, token, customer, dateTime.toDate());
                            }
                        }
                    } else {
                        // A non-success result is cast to ShopifyFailure and its error object, not
                        // a message string, goes to the callback.
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCustomerAccessTokenCreate", null);
                        callback.onResult(false, ((ShopifyResult.ShopifyFailure) shopifyResult).error);
                    }
                    return;
                default:

                    RealmList existing = (RealmList) this.result;
                    com.shopify.buy3.Storefront.Collection productConnection = (com.shopify.buy3.Storefront.Collection) this.checkedResult;
                    Activity activity = (Activity) this.requester;
                    String categoryId = this.token;
                    ProductListCallback productListCallback = (ProductListCallback) this.callback;
                    SearchParams searchParams = (SearchParams) this.holder;
                    ArrayList filters = (ArrayList) this.extra;

                    // A new list collects the products so the caller's list is not modified by
                    // later additions.
                    RealmList products = new RealmList<>();
                    if (existing != null) {
                        products.addAll(existing);
                    }
                    // With products on this page they are saved to Realm first, and the callback
                    // runs later through ProductPageSavedCallback.
                    if (productConnection.n().n().size() > 0) {
                        RealmList<Product> parseProducts = ProductMapper.toRealmProducts(productConnection.n().n());
                        // The default Realm instance obtained here is closed straight away; saving
                        // goes through RealmQueries.saveProducts.
                        Realm.getDefaultInstance().close();
                        RealmQueries.saveProducts(parseProducts, new ProductPageSavedCallback(products, productConnection, activity, categoryId, productListCallback, searchParams, filters));
                        return;
                    }

                    // An empty page reports an empty list, a null value and zero counts; products
                    // gathered on earlier pages are not part of this report.
                    productListCallback.onResult(new RealmList<>(), null, 0, productConnection.n().p().n(), productConnection.n().o(), 0);
                    return;
            }
        }

    }
