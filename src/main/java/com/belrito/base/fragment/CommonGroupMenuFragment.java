/*
 * Builds a scrolling column with one tappable row per sub-entry of the Realm menu item whose id is
 * menuId. Each tap posts a NavBarClickedEvent carrying that entry's own menu id.
 */
package com.belrito.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import app.callback.RealmQueries;
import app.model.MenuItem;
import events.NavBarClickedEvent;
import io.realm.Realm;

import java.util.ArrayList;

/** The entries of a menu group (the menu items whose parent is menuId); a tap opens the entry through NavBarClickedEvent. */
public class CommonGroupMenuFragment extends Fragment {

    /**
     * Must be set before the view is created; if it is null, or no item matches it, the list stays
     * empty.
     */
    public String menuId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        int padding = AppUtils.dpToPx(requireContext(), 16);
        MenuItem group = menuId == null ? null : RealmQueries.getMenuItem(Realm.getDefaultInstance(), menuId);
        // An empty list stands in when there is no group, so the loop is skipped.
        for (MenuItem item : group == null ? new ArrayList<MenuItem>() : group.getSubMenus()) {
            BelritoTextView row = new BelritoTextView(requireContext());
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(padding, padding, padding, padding);
            row.applyFont(requireContext(), AppUtils.getFont(requireContext(), "DEFAULT"));
            // Read outside the lambda, so each row's click posts the id of its own item.
            String id = item.getMenuId();
            row.setOnClickListener(v -> EventBus.getDefault().post(new NavBarClickedEvent(id)));
            list.addView(row);
            View divider = new View(requireContext());
            divider.setBackgroundColor(Color.LTGRAY);
            // A 1px divider follows every row, including the last one.
            list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return scrollView;
    }
}
