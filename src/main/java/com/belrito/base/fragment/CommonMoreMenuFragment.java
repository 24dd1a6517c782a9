/*
 * Builds the More tab on top of the group menu. When no menu id was set, it takes the first stored
 * menu item whose type is MORE_TAB and then lets the parent class build the view. For a logged-in
 * user inside a tab-bar activity, it then appends a log-out row to the scroll view's content. The
 * id lookup always runs before the parent's onCreateView is called.
 */
package com.belrito.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import app.callback.RealmQueries;
import app.model.MenuItem;
import app.model.MenuTitle;
import app.res.R;
import io.realm.Realm;

/** The "More" tab: the entries under the MORE_TAB menu item, and the log-out row (LOGOUT_MENU) while logged in. */
public class CommonMoreMenuFragment extends CommonGroupMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An id set beforehand is kept, and only a missing one is looked up. If no item has type
        // MORE_TAB, the id stays null.
        if (menuId == null) {
            for (MenuItem item : RealmQueries.getMenuItems(Realm.getDefaultInstance())) {
                if ("MORE_TAB".equals(item.getMenuType())) {
                    menuId = item.getMenuId();
                    break;
                }
            }
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The row is added only when the host is a BaseTabbarActivity, because its click casts the
        // activity to that type.
        if (BelritoApplication.instance.isLoggedIn && getActivity() instanceof BaseTabbarActivity) {
            MenuTitle logout = new MenuTitle(getString(R.string.menu_title_logout), "LOGOUT_MENU");
            BelritoTextView row = new BelritoTextView(requireContext());
            int padding = AppUtils.dpToPx(requireContext(), 16);
            row.setText(logout.title);
            row.setTextSize(16);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(padding, padding, padding, padding);
            // A tap hands the LOGOUT_MENU title to the tab-bar activity's showMenuContent. Adding
            // the row needs the parent's view to be a ScrollView whose first child is a ViewGroup,
            // or the casts fail.
            row.setOnClickListener(v -> ((BaseTabbarActivity) requireActivity()).showMenuContent(logout, null, true, null));
            ((ViewGroup) ((ScrollView) view).getChildAt(0)).addView(row);
        }
        return view;
    }
}
