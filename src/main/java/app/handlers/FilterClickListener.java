/*
 * Handles two buttons on the search-and-filter screen, chosen by mode. Mode 0 puts the screen's
 * current category, selected filters, filter list, price ceiling, result count, query and sort key
 * into an intent and opens the filter screen with request code 100. The raw response JSON goes
 * into shared preferences instead of the intent. Mode 1 starts a barcode scan using a portrait
 * capture activity.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.util.AppUtils;

import app.model.AppSession;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.Serializable;

public final class FilterClickListener implements View.OnClickListener {

    public final IntegrationSearchFilterActivity activity;
    public final int mode;

    public FilterClickListener(IntegrationSearchFilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        switch (mode) {
            case 0: {
                Intent filterIntent = new Intent(
                        activity,
                        CommonFiltersActivity.class);
                if (!TextUtils.isEmpty(activity.categoryId)) {
                    filterIntent.putExtra("categoryId", activity.categoryId);
                }
                if (activity.selectedFilterList != null) {
                    filterIntent.putExtra("selectedFilterList", activity.selectedFilterList);
                }
                // The response JSON goes into preferences under "responseObject" rather than into
                // the intent. When there is none, the key is removed, so the filter screen never
                // reads a previous search's response.
                if (activity.responseJson != null) {
                    BelritoApplication.instance.preferences.edit().putString("responseObject", activity.responseJson.toString()).apply();
                } else {
                    BelritoApplication.instance.preferences.edit().remove("responseObject").apply();
                }
                if (activity.allShopifyFilterList != null) {
                    filterIntent.putExtra("allShopifyFilterList", (Serializable) activity.allShopifyFilterList);
                    if (AppSession.isShopifySearchEnabled()) {
                        // The maximum price is computed only while calculateMaxValue is set, and
                        // the flag is then cleared, so later opens reuse the stored maxValue. The
                        // extra is sent only when that value is positive.
                        if (activity.calculateMaxValue) {
                            activity.maxValue = AppUtils.getMaxPrice(activity.allShopifyFilterList);
                        }
                        activity.calculateMaxValue = false;
                        if (activity.maxValue != null && activity.maxValue > 0)
                            filterIntent.putExtra("maxValue",
                                    activity.maxValue);
                    }
                }
                if (activity.totalSearchCount > 0) {
                    filterIntent.putExtra("totalSearchCount", activity.totalSearchCount);
                }
                if (!TextUtils.isEmpty(activity.searchView.getQuery())) {
                    filterIntent.putExtra("query", activity.searchView.getQuery().toString());
                }
                if (activity.selectedSortKey != null) {
                    filterIntent.putExtra("selectedSortKey", activity.selectedSortKey);
                }

                String catId = activity.categoryId;
                // This replaces the raw categoryId extra added above with its converted form,
                // because putExtra with the same key overwrites it. When the isSearchaniseEnabled
                // flag is on, the raw id stays.
                if (!TextUtils.isEmpty(catId) &&
                        !AppSession.isSearchaniseEnabled()) {
                    filterIntent.putExtra("categoryId",
                            AppUtils.convertCategoryId(catId));
                }
                // Request code 100 lets the activity pick out this screen's result in
                // onActivityResult.
                activity.startActivityForResult(filterIntent, 100);
                break;
            }
            case 1: {
                IntentIntegrator scanLauncher = new IntentIntegrator(activity);
                scanLauncher.setCaptureActivity(CaptureActivityPortrait.class);
                // The orientation is left unlocked, so the scanner can follow device rotation even
                // with the portrait capture activity.
                scanLauncher.setOrientationLocked(false);
                scanLauncher.initiateScan();
                break;
            }
        }
    }
}
