package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import app.model.Category;

/** The collections of the all-collections screen in layout type 3. */
public class AllCollectionsType3Adapter extends CollectionListAdapter {

    /**
     * Rows and taps are as in CollectionListAdapter; null collections give an empty list.
     */
    public AllCollectionsType3Adapter(Context context, List<Category> collections) {
        super(context, collections);
    }
}
