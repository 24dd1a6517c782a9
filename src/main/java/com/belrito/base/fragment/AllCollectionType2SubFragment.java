package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.adapter.CollectionListAdapter;

/** The collections of one parent collection ("categoryId") in the all-collections layout type 2. */
public class AllCollectionType2SubFragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType2SubAdapter(getSafeContext(), collections);
    }
}
