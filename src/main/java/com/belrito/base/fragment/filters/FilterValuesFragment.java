package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * filter screen's group of argument "filterId".
 */
public class FilterValuesFragment extends BelritoBaseFragment {

    public FilterGroup filter;
    public ArrayList<SearchFilter> selectedValues = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (filter == null && getArguments() != null && getActivity() instanceof CommonFiltersActivity) {
            String filterId = getArguments().getString("filterId");
            for (FilterGroup group : ((CommonFiltersActivity) getActivity()).filterGroups) {
                if (group.id != null && group.id.equals(filterId)) {
                    filter = group;
                }
            }
        }
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        recyclerView.setAdapter(new TextRowAdapter<SearchFilter>(getSafeContext(), filter == null ? null : filter.values) {
            @Override
            protected CharSequence title(SearchFilter value) {
                return value.value;
            }

            @Override
            protected boolean isSelected(SearchFilter value) {
                return selectedValues.contains(value);
            }

            @Override
            protected void onItemClick(SearchFilter value, int position) {
                if (!selectedValues.remove(value)) {
                    selectedValues.add(value);
                }
                notifyItemChanged(position);
            }
        });
        return recyclerView;
    }
}
