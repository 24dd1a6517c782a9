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

import com.belrito.base.adapter.TextRowAdapter;
import com.belrito.base.fragment.BelritoBaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanCallback;
import app.tasks.ActionTask;
import filters.FilterGroup;

/** The filter screen of a nested filter (e.g. categories and sub-categories): its entries as a tree, one row each. */
public class FilterHierarchyTypeFragment extends BelritoBaseFragment {

    /** Receives the outcome of loading the filter again and shows it on the UI thread. */
    public static class LoadCallback implements BooleanCallback {
        public final FilterHierarchyTypeFragment outer;

        public LoadCallback(FilterHierarchyTypeFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onResult(boolean success) {
            if (outer.getActivity() != null) {
                outer.getActivity().runOnUiThread(new ActionTask(this, success));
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
        LinearLayout column = column();
        progressBar = progress(column);
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        recyclerView.setAdapter(new TextRowAdapter<Object>(getSafeContext(), null) {
            @Override
            public int getItemCount() {
                return hierarchyItems == null ? 0 : hierarchyItems.size();
            }

            @Override
            protected Object item(int position) {
                return hierarchyItems.get(position);
            }
        });
        column.addView(recyclerView);
        return column;
    }
}
