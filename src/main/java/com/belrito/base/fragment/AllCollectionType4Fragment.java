package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

/** The all-collections screen in layout type 4. */
public class AllCollectionType4Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType4Adapter(getSafeContext(), collections);
    }
}
