package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import app.model.Category;

/** The collections of the all-collections screen of one parent collection in layout type 2. */
public class AllCollectionsType2SubAdapter extends CollectionListAdapter {

    /**
     * The parent collection comes with setData; null collections show no rows.
     */
    public AllCollectionsType2SubAdapter(Context context, List<Category> collections) {
        super(context, collections);
    }
}
