package com.belrito.base.fragment;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.adapter.CollectionListAdapter;

/** The all-collections screen in layout type 3. */
public class AllCollectionType3Fragment extends AllCollectionFragment {

    @Override
    protected CollectionListAdapter createAdapter() {
        return new AllCollectionsType3Adapter(getSafeContext(), collections);
    }
}
