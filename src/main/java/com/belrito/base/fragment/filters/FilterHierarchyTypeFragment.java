package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;
import com.belrito.base.fragment.BelritoBaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanCallback;
import app.filters.SearchFilter;
import app.tasks.ActionTask;
import filters.FilterGroup;
import filters.FilterUtils;

/**
 * The filter screen of a nested filter (e.g. categories and sub-categories): the level below the
 * chosen entry, one row each. A row tapped becomes the chosen entry and the provider's filters are
 * loaded again under it (LoadCallback); the screen closes when the entry has no level below.
 */
public class FilterHierarchyTypeFragment extends BelritoBaseFragment {

    /** Receives the outcome of loading the filter again and shows it on the UI thread. */
    public static class LoadCallback implements BooleanCallback {
        public final FilterHierarchyTypeFragment fragment;

        public LoadCallback(FilterHierarchyTypeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success) {
            // When the fragment has no activity, the result is dropped. Otherwise ActionTask
            // carries it to the UI thread.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ActionTask(this, success));
            }
        }
    }

    public FilterGroup filterGroup;
    /** The rows of the tree, in order. */
    public List<?> hierarchyItems = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        // The rows are built once per view, from the group, the chosen values and the product
        // counts of the activity's current products.
        hierarchyItems = FilterUtils.buildHierarchy(filterGroup, activity.selectedFilterValues, FilterUtils.countProducts(activity.products));
        LinearLayout column = column();
        progressBar = progress(column);
        // Hidden until a row is chosen.
        progressBar.setVisibility(View.GONE);
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // The adapter is given no list of its own. The count and the items read hierarchyItems
        // directly, so assigning that field changes the rows.
        recyclerView.setAdapter(new TextRowAdapter<Object>(getSafeContext(), null) {
            @Override
            public int getItemCount() {
                // A null hierarchy shows no rows.
                return hierarchyItems == null ? 0 : hierarchyItems.size();
            }

            @Override
            protected Object item(int position) {
                return hierarchyItems.get(position);
            }

            @Override
            protected void onItemClick(Object value, int position) {
                // The cast assumes every row is a SearchFilter. Any other row type throws.
                choose((SearchFilter) value);
            }
        });
        column.addView(recyclerView);
        return column;
    }

    /** Makes value the group's chosen entry and loads the provider's filters and products under it. */
    private void choose(SearchFilter value) {
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        // The group is cleared before the value is added, so it holds only the one chosen entry.
        activity.clearFilter(filterGroup);
        activity.selectedFilterValues.add(value);
        activity.filtersChanged = true;
        // Stays visible until LoadCallback handles the reload's outcome.
        progressBar.setVisibility(View.VISIBLE);
        activity.loadProviderFilters(new LoadCallback(this));
    }
}
