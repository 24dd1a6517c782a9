/*
 * Builds, in code, a horizontal row of three equal-width tappable boxes, each holding a
 * single-line text. A tap moves the highlight from the previously selected box to the tapped one.
 * When a listener and a long enough sortList are set, the tap also passes the mapped sortList
 * entry to the listener. The texts are left empty here, and the caller must set sortList and the
 * listener before taps can sort.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrito.base.util.AppUtils;

import java.util.ArrayList;

import app.model.SearchParams;
import app.res.R;
import common.QuickSortListener;

/**
 * Three sort shortcuts above a product list: entries 0, 3 and 1 of sortList. A tap selects the
 * option and hands its sort to the listener (selectSortKey, then onSortApplied(true)).
 */
public class ShopneyQuickSortView extends LinearLayout {

    /**
     * Indexed by box position, so the second box needs sortList to hold at least four entries
     * before its tap is passed on.
     */
    private static final int[] SORT_INDEX = {0, 3, 1};

    public ArrayList<SearchParams> sortList;
    public final View firstOption;
    public final View secondOption;
    public final View thirdOption;
    public final TextView firstOptionText;
    public final TextView secondOptionText;
    public final TextView thirdOptionText;
    public View selectedOption;
    private QuickSortListener quickSortListener;

    public ShopneyQuickSortView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = AppUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        firstOptionText = new TextView(context);
        secondOptionText = new TextView(context);
        thirdOptionText = new TextView(context);
        firstOption = addOption(firstOptionText, 0);
        secondOption = addOption(secondOptionText, 1);
        thirdOption = addOption(thirdOptionText, 2);
    }

    private View addOption(TextView text, int position) {
        Context context = getContext();
        FrameLayout option = new FrameLayout(context);
        option.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_quick_sort_bg));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12);
        text.setSingleLine(true);
        text.setTextColor(Color.DKGRAY);
        int padding = AppUtils.dpToPx(context, 6);
        text.setPadding(padding, padding, padding, padding);
        option.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero width with weight 1 splits the row's width equally among the three boxes. Half of
        // the 6 dp padding on each side puts neighbouring boxes 6 dp apart.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(padding / 2, 0, padding / 2, 0);
        addView(option, params);
        option.setOnClickListener(v -> select(option, position));
        return option;
    }

    private void select(View option, int position) {
        // Only one box stays highlighted, because the previous one gets the plain background back.
        if (selectedOption != null) {
            selectedOption.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_quick_sort_bg));
        }
        selectedOption = option;
        // The highlight changes before the checks below, so it changes even when no listener or
        // matching entry is present.
        option.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_quick_sort_bg2_orange));
        // Example: with three entries, tapping the second box needs index 3, so 3 > 3 fails and
        // nothing is sent.
        if (quickSortListener != null && sortList != null && sortList.size() > SORT_INDEX[position]) {
            quickSortListener.selectSortKey(sortList.get(SORT_INDEX[position]));
            quickSortListener.onSortApplied(true);
        }
    }

    public void setQuickSortListener(QuickSortListener quickSortListener) {
        this.quickSortListener = quickSortListener;
    }
}
