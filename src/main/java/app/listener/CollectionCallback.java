package app.listener;

import java.util.List;

/** Receives a collection's products and its breadcrumb title (nulls when the load failed). */
public interface CollectionCallback {
    /**
     * Raw List: the element type is not checked here.
     */
    void onCollectionLoaded(List products, String breadcrumb);
}
