/*
 * Handles the close and save buttons of the language and currency screen. Action 0 only closes the
 * screen. Any other action compares the selected language, currency and store with the saved ones.
 * Each value that changed is persisted and put into one result intent with RESULT_OK, and the
 * screen is then left through onBackPressed. A language change also sends an analytics event and a
 * tracking event with the old and new codes.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.model.AnalyticsEvent;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ConfigManager;

import app.model.AppSession;
import app.tracking.LanguageChangeProperties;
import tracking.CustomerProps;
import tracking.Tracker;

import java.util.Objects;

import org.json.JSONObject;

public final class LanguageCurrencySaveListener implements View.OnClickListener {
    public final int action;
    public final CommonChooseLanguageAndCurrencyActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onCloseClicked();
                return;
            default:
                Objects.requireNonNull(activity);
                Intent intent = new Intent();
                // The codes are compared case-insensitively, so en and EN count as the same
                // language and nothing is saved.
                if (!AppSession.getLanguageCode().toLowerCase().equals(activity.selectedLanguageCode.toLowerCase())) {
                    ConfigManager configManager = ConfigManager.getInstance();
                    String currentLanguage = AppSession.getLanguageCode();
                    String newLanguage = activity.selectedLanguageCode;
                    Objects.requireNonNull(configManager);
                    // The analytics and tracking events are skipped for an empty new language, but
                    // the code below still saves that empty value.
                    if (!TextUtils.isEmpty(newLanguage)) {
                        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                        AnalyticsEvent event = analyticsManager.event;
                        Objects.requireNonNull(event);
                        event.type = AnalyticsEvent.EventType.LANGUAGE_CHANGED.toString();
                        event.category = AnalyticsEvent.EventCategory.APPLICATION.toString();
                        // The label is just the new code when no current language is set, and
                        // otherwise reads "old to new", for example "en to fr".
                        if (TextUtils.isEmpty(currentLanguage)) {
                            event.label = newLanguage;
                        } else {
                            event.label = currentLanguage + " to " + newLanguage;
                        }
                        JSONObject trackingEvent = null;
                        event.properties = null;
                        analyticsManager.sendEvent(event);
                        // If building the tracking event fails, trackingEvent stays null and send still
                        // runs with the encoded null.
                        try {
                            JSONObject eventJson = Tracker.createEvent("Language Changed");
                            eventJson.put("properties", Tracker.toJson(new LanguageChangeProperties(currentLanguage, newLanguage)));
                            eventJson.put("customer_properties", Tracker.toJson(new CustomerProps()));
                            trackingEvent = eventJson;
                        } catch (Exception e) {}
                        Tracker.send(Tracker.encode(trackingEvent));
                    }
                    String languageCode = activity.selectedLanguageCode;
                    // commit writes the preference synchronously before the result is set.
                    BelritoApplication.instance.preferences.edit().putString("languageCode", languageCode).commit();
                    intent.putExtra("languageCode", activity.selectedLanguageCode);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                // The two currency schemes exclude each other: the app-level multi-currency check
                // wins, and the session-level one is consulted only when it is off.
                if (AppUtils.isMultiCurrencyEnabled()) {
                    // Currencies are compared by code against the application's current currency,
                    // and the whole CurrencyModel is put into the intent.
                    if (!activity.selectedCurrency.code.equals(BelritoApplication.instance.getCurrency().code)) {
                        AppUtils.setCurrency(activity.selectedCurrency);
                        intent.putExtra("currencyCode", activity.selectedCurrency);
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                } else if (AppSession.isMultiCurrencyEnabled() && !activity.selectedCurrencyCode.equals(AppSession.getShopneyCurrencyCode())) {
                    // This scheme stores the code in both the preferences and the session, and
                    // records the change in a separate boolean preference.
                    BelritoApplication.instance.preferences.edit().putString("currencyCode", activity.selectedCurrencyCode).commit();
                    AppSession.setSelectedCurrency(activity.selectedCurrencyCode);
                    BelritoApplication.instance.preferences.edit().putBoolean("shopneyMCChanged", true).commit();
                    intent.putExtra("shopneyMCSelectedCurrencyCode", activity.selectedCurrencyCode);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                // The store is put into the result only when it differs from the saved one (an
                // unset preference reads as empty) and commit reports success. The write itself
                // happens inside this condition.
                if (activity.selectedStore != null && !BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", "").equals(activity.selectedStore) && BelritoApplication.instance.preferences.edit().putString("multiStoreSelectedStore", activity.selectedStore).commit()) {
                    intent.putExtra("multiStoreSelectedStore", activity.selectedStore);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                // Every change shares one intent with RESULT_OK; when nothing changed, no
                // result is set before leaving.
                activity.onBackPressed();
                return;
        }
    }

    public LanguageCurrencySaveListener(CommonChooseLanguageAndCurrencyActivity commonChooseLanguageAndCurrencyActivity, int action) {
        this.action = action;
        this.activity = commonChooseLanguageAndCurrencyActivity;
    }

}
