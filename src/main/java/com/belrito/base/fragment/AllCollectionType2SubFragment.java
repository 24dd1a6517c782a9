/*
 * Type 2 screen for one parent collection's children, chosen through the "categoryId" argument;
 * paging is AllCollectionFragment's.
 */
package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.adapter.CollectionListAdapter;

import java.util.List;

import app.handlers.RequestResultTask;

/** The collections of one parent collection ("categoryId") in the all-collections layout type 2. */
public class AllCollectionType2SubFragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType2SubAdapter(getSafeContext(), collections);
    }

    @Override
    protected Runnable pageLoaded(boolean success, List<?> page, CollectionListAdapter adapter) {
        // The cast holds because the adapter passed in is the one createAdapter made.
        return new RequestResultTask(this, success, page, (AllCollectionsType2SubAdapter) adapter);
    }
}
