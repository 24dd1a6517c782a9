package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.CollectionListAdapter;

import java.util.ArrayList;

import app.callback.RealmQueries;
import app.model.Category;
import io.realm.Realm;

/**
 * Base of the all-collections screens: the stored collections (the children of parentCollection,
 * argument "categoryId", where a screen shows one collection's), loaded page by page; loadingLayout
 * shows while a page loads and loadingScreen covers the list until the first page.
 */
public abstract class AllCollectionFragment extends BelritoBaseFragment {

    public RecyclerView recyclerView;
    public View loadingLayout;
    public Object loadingScreen;
    public int page;
    public Category parentCollection;
    public ArrayList<Category> collections = new ArrayList<>();

    /** The screen's adapter over the collections. */
    protected abstract CollectionListAdapter createAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String parentId = args == null ? null : args.getString("categoryId");
        if (parentId != null) {
            parentCollection = RealmQueries.findCategory(Realm.getDefaultInstance(), parentId);
        }
        collections = new ArrayList<>(Realm.getDefaultInstance().where(Category.class).findAll());
        FrameLayout root = new FrameLayout(getSafeContext());
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        CollectionListAdapter adapter = createAdapter();
        adapter.setData(parentCollection, collections, page);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView);
        loadingLayout = new ProgressBar(getSafeContext());
        loadingLayout.setVisibility(View.GONE);
        root.addView(loadingLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }
}
