package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;
import com.belrito.base.fragment.BelritoBaseFragment;

import java.util.ArrayList;

import app.filters.SearchFilter;
import filters.FilterGroup;

/**
 * Base of the filter screens that pick values of one filter (vendor, list, colour, rating): the
 * filter's values, a tap selecting or unselecting one. The filter is the field filter, else the
 * filter screen's group of argument "filterId". Its values chosen on the filter screen show
 * selected; the page's buttons (addButtons) set or clear them.
 */
public class FilterValuesFragment extends BelritoBaseFragment {

    public FilterGroup filter;
    public ArrayList<SearchFilter> selectedValues = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A filter already in the field wins. The lookup runs only with arguments and a
        // CommonFiltersActivity host. It does not stop at the first hit, so the last group with
        // the id is used.
        if (filter == null && getArguments() != null && getActivity() instanceof CommonFiltersActivity) {
            String filterId = getArguments().getString("filterId");
            for (FilterGroup group : ((CommonFiltersActivity) getActivity()).filterGroups) {
                if (group.id != null && group.id.equals(filterId)) {
                    filter = group;
                }
            }
        }
        // Chosen values are seeded only while selectedValues is empty, so choices made on this
        // page survive a rebuilt view.
        if (filter != null && selectedValues.isEmpty() && getActivity() instanceof CommonFiltersActivity) {
            for (SearchFilter value : ((CommonFiltersActivity) getActivity()).selectedFilterValues) {
                // A value belongs to the filter when its key equals the filter's id.
                if (filter.id != null && filter.id.equals(value.key)) {
                    selectedValues.add(value);
                }
            }
        }
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        recyclerView.setAdapter(new TextRowAdapter<SearchFilter>(getSafeContext(), filter == null ? null : filter.values) {
            @Override
            protected CharSequence title(SearchFilter value) {
                // Shows the label, else the raw value.
                return value.label != null ? value.label : value.value;
            }

            @Override
            protected CharSequence subtitle(SearchFilter value) {
                // The count shows only when it is above zero.
                return value.count > 0 ? String.valueOf(value.count) : null;
            }

            @Override
            protected boolean isSelected(SearchFilter value) {
                // Membership uses SearchFilter's equals.
                return selectedValues.contains(value);
            }

            @Override
            protected void onItemClick(SearchFilter value, int position) {
                // Toggles the value: remove() returns false when it was absent, and then the value
                // is added. Only the tapped row redraws.
                if (!selectedValues.remove(value)) {
                    selectedValues.add(value);
                }
                notifyItemChanged(position);
            }
        });
        LinearLayout column = new LinearLayout(getSafeContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the list fill the height the buttons leave free.
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(getSafeContext());
        addButtons(buttons);
        column.addView(buttons);
        return column;
    }

    /** The page's buttons (apply, clear ...), added to the row under the values. */
    protected void addButtons(LinearLayout row) {
    }
}
