package com.belrito.base.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.PageHostActivity;

import java.util.ArrayList;

import app.callback.Navigation;
import app.callback.RealmQueries;
import app.model.ShowcaseItem;
import io.realm.Realm;
import navigation.ActivityLauncher;

/**
 * What a showcase item does when tapped, by its action type: CATEGORY opens a collection by id,
 * COLLECTION one by handle, PRODUCT a product by id, URL a web page, PAGE a shop page and BLOG a
 * blog by handle; ALL_PRODUCT, SEARCH and BASKET need no value.
 */
public class ItemActions {

    public final FragmentActivity activity;

    public ItemActions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** An action with no value. */
    public void openAction(String type) {
        // The literal comes first, so a null type matches nothing and does not throw. Unknown
        // types do nothing.
        if ("ALL_PRODUCT".equals(type)) {
            activity.startActivity(new Intent(activity, CommonCategoryActivity.class).putExtra("categoryId", "all"));
        } else if ("SEARCH".equals(type)) {
            AppUtils.openSearchPage(activity);
        } else if ("BASKET".equals(type)) {
            ActivityLauncher.launch(activity, AppUtils.getActivityClass("basket", false));
        }
    }

    public void performAction(String type, String value, String title, ShowcaseItem item) {
        // Every typed action needs a value. With an empty value only the no-value types do
        // anything, so CATEGORY with no id opens nothing.
        if (TextUtils.isEmpty(value)) {
            openAction(type);
            return;
        }
        // Switching on a null String throws NullPointerException. valueOf turns a null type into
        // "null", which falls to default.
        switch (String.valueOf(type)) {
            case "CATEGORY":
                activity.startActivity(new Intent(activity, CommonCategoryActivity.class)
                        .putExtra("categoryId", value).putExtra("menuName", title));
                break;
            case "COLLECTION":
                // The collection's web address is built from the store's web URL, e.g. webUrl +
                // "/collections/summer".
                String site = RealmQueries.getStoreSettings(Realm.getDefaultInstance()).getWebUrl();
                Navigation.openCategoryByHandle(activity, value, site + "/collections/" + value, new ArrayList<>(), null, false);
                break;
            case "PRODUCT":
                activity.startActivity(new Intent(activity, AppUtils.getActivityClass("productDetail", true))
                        .putExtra("productId", value));
                break;
            case "URL":
                activity.startActivity(new Intent(activity, CommonShowcaseUrlActivity.class).putExtra("url", value));
                break;
            case "PAGE":
            case "BLOG":
                // The lowercased type, "page" or "blog", tells PageHostActivity which kind the
                // handle names.
                activity.startActivity(new Intent(activity, PageHostActivity.class)
                        .putExtra("page", type.toLowerCase()).putExtra("handle", value));
                break;
            default:
                break;
        }
    }

    /** A section's entry, tapped through its section. */
    public void openChild(ShowcaseItem child, ShowcaseItem parent) {
        // The child's own action fields decide where it goes.
        performAction(child.getActionType(), child.getActionValue(), child.getActionTitle(), child);
    }
}
