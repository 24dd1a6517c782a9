package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.MenuItem;

/**
 * The bottom tab bar: one tab per MenuItem of the list given to setAdapter, titled with the
 * item's title. A tap reports the item's index in that list; the tab whose menu id (the MORE_TAB
 * entry's is "moreMenuId") equals selectedMenuId is drawn selected after refresh().
 */
public class ShopneyTabbar extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index, Integer subIndex);
    }

    public static final String MORE_TAB_ID = "moreMenuId";
    private static final int UNSELECTED_COLOR = Color.parseColor("#8A8A8A");

    public OnTabClickListener onTabClickListener;
    public String selectedMenuId;
    /**
     * tabIds and tabs run in parallel: the id at position i belongs to the tab at position i.
     */
    private final List<String> tabIds = new ArrayList<>();
    private final List<BelritoTextView> tabs = new ArrayList<>();

    public ShopneyTabbar(Context context) {
        this(context, null);
    }

    public ShopneyTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs; with no tab selected yet (or a selection that is gone) the first one is. */
    public void setAdapter(ArrayList<Object> menuItems) {
        removeAllViews();
        tabIds.clear();
        tabs.clear();
        for (int i = 0; menuItems != null && i < menuItems.size(); i++) {
            if (!(menuItems.get(i) instanceof MenuItem)) {
                continue;
            }
            MenuItem item = (MenuItem) menuItems.get(i);
            BelritoTextView tab = new BelritoTextView(getContext());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(2);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextSize(12);
            int padding = AppUtils.dpToPx(getContext(), 6);
            tab.setPadding(padding, padding * 2, padding, padding * 2);
            // The listener gets the item's index in menuItems, not in tabs. Because non-MenuItem
            // entries are skipped, the two indexes can differ.
            final int index = i;
            tab.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(index, null);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            // Every MORE_TAB entry gets the fixed MORE_TAB_ID, so selectedMenuId can name it
            // whatever its stored menu id is.
            tabIds.add("MORE_TAB".equals(item.getMenuType()) ? MORE_TAB_ID : item.getMenuId());
        }
        // A selection survives a rebuild only if its id is still among the tabs. With no tabs it
        // becomes null.
        if (selectedMenuId == null || !tabIds.contains(selectedMenuId)) {
            selectedMenuId = tabIds.isEmpty() ? null : tabIds.get(0);
        }
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            // A tab with a null id is never drawn selected, even when selectedMenuId is null as
            // well.
            boolean selected = tabIds.get(i) != null && tabIds.get(i).equals(selectedMenuId);
            BelritoTextView tab = tabs.get(i);
            tab.setSelected(selected);
            tab.setTextColor(selected ? AppUtils.getPrimaryColor() : UNSELECTED_COLOR);
            tab.applyFont(getContext(), AppUtils.getFont(getContext(), selected ? "MEDIUM" : "DEFAULT"));
        }
    }
}
