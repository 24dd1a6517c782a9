/*
 * Builds a single column holding a progress bar, a count text, a hidden error text, a list of the
 * stored Category entries and an Apply button. Tapping a category records its id on the host
 * CommonFiltersActivity and passes the id to a CallbackDispatcher with a successful result.
 * loadFilterResults sends a Volley JSON request, keeps the response in results and replaces the
 * activity's product list with the parsed products. It then reports success or failure through
 * LoadCallback, which runs an ActionTask on the UI thread.
 */
package com.belrito.base.fragment.filters;

import com.belrito.BelritoApplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;
import com.belrito.base.fragment.BelritoBaseFragment;

import org.json.JSONObject;

import java.util.ArrayList;

import app.callback.BooleanCallback;
import app.callback2.CallbackDispatcher;
import app.ui.listeners.FilterActionClickListener;
import java.util.concurrent.atomic.AtomicReference;
import parsers.ProductJsonParser;
import app.model.Category;
import app.tasks.ActionTask;
import io.realm.Realm;

/**
 * The filter screen's collections: a tap loads the filter results within the collection from the
 * search provider; the count of results shows when they arrive, an error view when they fail.
 */
public class FilterCategoriesFragment extends BelritoBaseFragment {

    /** Receives the outcome of a results load and shows it on the UI thread. */
    public static class LoadCallback implements BooleanCallback {
        public final FilterCategoriesFragment fragment;

        public LoadCallback(FilterCategoriesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success) {
            // When the fragment has no activity, the outcome is dropped and nothing runs.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ActionTask(this, success));
            }
        }
    }

    public View progressLayout;
    public ProgressBar progressBar;
    public TextView countText;
    public View errorView;
    public RecyclerView recyclerView;
    /** The search provider's answer of the last results load. */
    public JSONObject results;
    /**
     * Created on the first load and reused by later loads.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // progressLayout and progressBar are the same view.
        LinearLayout column = column();
        progressBar = progress(column);
        progressLayout = progressBar;
        countText = new TextView(getSafeContext());
        column.addView(countText);
        errorView = new TextView(getSafeContext());
        ((TextView) errorView).setText(app.res.R.string.connection_error);
        // Hidden until a failed load. Each new load hides it again.
        errorView.setVisibility(View.GONE);
        column.addView(errorView);
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        recyclerView.setAdapter(new TextRowAdapter<Category>(getSafeContext(),
                new ArrayList<>(Realm.getDefaultInstance().where(Category.class).findAll())) {
            @Override
            protected CharSequence title(Category category) {
                return category.getTitle();
            }

            @Override
            protected void onItemClick(Category category, int position) {
                // The cast requires the host to be a CommonFiltersActivity. If the fragment is
                // detached, the tap is ignored.
                CommonFiltersActivity activity = (CommonFiltersActivity) getActivity();
                if (activity != null) {
                    // The selection is recorded before dispatching, so the dispatcher's work can
                    // read it.
                    activity.selectedCategory = category.getId();
                    new CallbackDispatcher(FilterCategoriesFragment.this, new AtomicReference<>(category.getId())).onResult(true);
                }
            }
        });
        column.addView(recyclerView);
        button(column, app.res.R.string.button_title_apply, new FilterActionClickListener(this));
        return column;
    }

    /** Loads the results of a search provider's filter URL. */
    public void loadFilterResults(String url) {
        // Each load starts by showing progress and clearing any earlier error.
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (requestQueue == null) {
            requestQueue = BelritoApplication.newRequestQueue(getSafeContext());
        }
        LoadCallback callback = new LoadCallback(this);
        // With a null request body, Volley sends the request as a GET.
        requestQueue.add(new JsonObjectRequest(url, null, response -> {
            // Stored even if the fragment has lost its activity.
            results = response;
            CommonFiltersActivity activity = (CommonFiltersActivity) getActivity();
            if (activity != null) {
                // Clearing first means the list holds only this response's products rather than an
                // accumulation.
                activity.products.clear();
                activity.products.addAll(ProductJsonParser.parseProducts(response));
            }
            // Success is reported even when there was no activity to update. On failure, results
            // and the product list keep their previous contents.
            callback.onResult(true);
        }, error -> callback.onResult(false)));
    }
}
