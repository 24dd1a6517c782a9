/*
 * Runs one of two startup steps for the owner, chosen by kind: 0 just refreshes the owner's state,
 * and any other kind picks an initial currency once nothing is pending. The currency pass needs a
 * listener and an empty pendingTasks list. It then either stores a currency found for the detected
 * country and enqueues a CurrencyUpdateTask, or ends startup through onStartupFinished. The
 * country is matched first against the configured country-specific defaults and then against the
 * session's currency groups, ignoring case.
 */
package app.shopify;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import app.currency.CurrencyUpdateTask;
import app.model.AppSession;
import app.model.CountryDefault;
import app.model.CountryDefaultsTypeToken;
import app.model.CurrencyCountryGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class CurrencySetupTask implements Runnable {
    public final ProductHelper owner;
    public final int kind;

    public CurrencySetupTask(ProductHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.refreshState();
                return;
            default:
                {
                    // With no listener, or while pendingTasks is null or still has entries, the
                    // task does nothing, so neither CurrencyUpdateTask nor onStartupFinished is
                    // triggered.
                    if (owner.listener != null) {
                        ArrayList<String> pendingTasks = owner.pendingTasks;
                        if (pendingTasks != null && pendingTasks.size() == 0) {
                            // A locked currency, single-currency mode, or a set shopneyMCChanged
                            // flag skips the lookup and finishes startup directly.
                            if (!AppUtils.isCurrencyLocked() && AppSession.isMultiCurrencyEnabled()) {
                                if (!BelritoApplication.instance.preferences.getBoolean("shopneyMCChanged", false)) {
                                    // Upper-casing with an English locale keeps the result
                                    // independent of the device language; under a Turkish default
                                    // locale, for example, "i" would not become "I".
                                    String defaultCurrency = AppSession.getDefaultCurrencyCode().toUpperCase(new Locale("en"));
                                    String countryCode = AppUtils.getCountryCode(BelritoApplication.instance);
                                    // An empty country code skips both lookups and leaves currency
                                    // empty, which leads to the branch below that clears the
                                    // stored selection.
                                    boolean empty = TextUtils.isEmpty(countryCode);
                                    String currency = "";
                                    if (!empty) {
                                        Locale locale = new Locale("en");
                                        Type type = new CountryDefaultsTypeToken().getType();
                                        ArrayList list = (ArrayList) new Gson()
                                                .fromJson(AppSession.getConfigValue("shopneymc", "country_specific_defaults"), type);
                                        // Currency configured for the country, if any
                                        String countryDefault = "";
                                        // Gson's fromJson returns null for a null config value,
                                        // hence the null check; the break makes the first entry
                                        // whose country matches decide.
                                        if (list != null && list.size() > 0) {
                                            Iterator iterator = list.iterator();
                                            while (iterator.hasNext()) {
                                                CountryDefault item = (CountryDefault) iterator.next();
                                                // Lower-casing both sides makes "DE" match "de"; the
                                                // English locale keeps that lower-casing independent
                                                // of the device language.
                                                if (countryCode.toLowerCase(locale).equals(item.getCountry().toLowerCase(locale))) {
                                                    countryDefault = item.getCurrency();
                                                    break;
                                                }
                                            }
                                        }
                                        // Currency groups are searched only when no country
                                        // default was found, so a country default always takes
                                        // precedence.
                                        if (TextUtils.isEmpty(countryDefault)) {
                                            ArrayList<CurrencyCountryGroup> groups = AppSession.getCurrencyGroups();
                                            Locale groupLocale = new Locale("en");
                                            for (CurrencyCountryGroup group : groups) {
                                                if (group.getCountries() != null && group.getCountries().size() > 0) {
                                                    for (CurrencyCountryGroup.Country country : group.getCountries()) {
                                                        if (countryCode.toLowerCase(groupLocale).equals(country.getCode().toLowerCase(groupLocale))) {
                                                            currency = group.getCurrency();
                                                            // This break leaves only the inner loop, so later
                                                            // groups are still scanned and the last group
                                                            // listing the country sets the currency.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            currency = countryDefault;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(currency)) {
                                        // The currency is stored before the update task is queued,
                                        // and the task receives the upper-cased default code
                                        // computed above.
                                        AppSession.setSelectedCurrency(currency);
                                        ProductHelper.enqueue(new CurrencyUpdateTask(owner, defaultCurrency));
                                    } else {
                                        // SharedPreferences.commit writes the removal
                                        // synchronously, so it is already on disk before
                                        // onStartupFinished runs.
                                        BelritoApplication.instance.preferences.edit().remove("shopneyMCSelectedCurrencyCode").commit();
                                        owner.onStartupFinished();
                                    }
                                } else {
                                    owner.onStartupFinished();
                                }
                            } else {
                                owner.onStartupFinished();
                            }
                        }
                    }
                    return;
                }
        }
    }
}
