package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.RealmQueries;
import app.model.MenuItem;
import io.realm.Realm;

/** The "More" tab: the entries under the MORE_TAB menu item. */
public class CommonMoreMenuFragment extends CommonGroupMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (menuId == null) {
            for (MenuItem item : RealmQueries.getMenuItems(Realm.getDefaultInstance())) {
                if ("MORE_TAB".equals(item.getMenuType())) {
                    menuId = item.getMenuId();
                    break;
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
