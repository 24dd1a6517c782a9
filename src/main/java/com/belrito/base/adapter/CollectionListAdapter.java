package com.belrito.base.adapter;

import android.content.Context;
import android.content.Intent;

import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.Category;

/**
 * The collections of an all-collections screen (the children of parentCollection when set); a
 * tap opens the collection's products. page is the last page of collections loaded.
 */
public class CollectionListAdapter extends TextRowAdapter<Category> {

    public Category parentCollection;
    public int page;

    public CollectionListAdapter(Context context, List<Category> collections) {
        // The list is copied, so later changes to the caller's list show only through setData;
        // null gives an empty list.
        super(context, collections != null ? new ArrayList<>(collections) : new ArrayList<>());
    }

    /** Shows collections (the children of parent, when given) as loaded up to page. */
    public void setData(Category parent, List<Category> collections, int page) {
        this.parentCollection = parent;
        this.page = page;
        // The rows are replaced whole, so every row is redrawn.
        items = collections != null ? new ArrayList<>(collections) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence title(Category collection) {
        return collection.getTitle();
    }

    @Override
    protected void onItemClick(Category collection, int position) {
        // When no category screen is found, a tap does nothing.
        Class<?> screen = AppUtils.getActivityClass("category", false);
        if (screen != null) {
            Intent intent = new Intent(context, screen);
            // The category screen reads "categoryId" and "menuName".
            intent.putExtra("categoryId", collection.getId());
            intent.putExtra("menuName", collection.getTitle());
            context.startActivity(intent);
        }
    }
}
