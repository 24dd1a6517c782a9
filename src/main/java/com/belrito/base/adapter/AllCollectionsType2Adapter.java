package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import app.model.Category;

/** The top-level collections of the all-collections screen in layout type 2. */
public class AllCollectionsType2Adapter extends CollectionListAdapter {

    public AllCollectionsType2Adapter(Context context, List<Category> collections) {
        super(context, collections);
    }

    /**
     * Top-level collections have no parent, so this clears parentCollection and replaces the rows
     * and the page.
     */
    public void setData(List<Category> collections, int page) {
        setData(null, collections, page);
    }
}
