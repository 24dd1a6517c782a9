package com.belrito.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.TextRowAdapter;

import java.util.ArrayList;
import java.util.List;

/** Holds a list screen for the result of its items request (delivered on the UI thread). */
public class FragmentHolder {

    /**
     * The list screen whose rows this holder fills.
     */
    public final ItemListFragment fragment;

    public FragmentHolder(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    /** A screen listing items, one row each. */
    public static class ItemListFragment extends BelritoBaseFragment {

        public RecyclerView recyclerView;

        /** The rows of the items (each shown by its text). */
        public class ItemAdapter extends TextRowAdapter<Object> {
            public ItemAdapter(List<?> items) {
                // A null list gives no rows. Any other list is copied, so later changes to the
                // caller's list do not reach the rows.
                super(getSafeContext(), items == null ? new ArrayList<>() : new ArrayList<Object>(items));
            }
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getSafeContext();
            // The list is the whole view. No adapter is set here, so it shows no rows until one
            // is.
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            return recyclerView;
        }
    }
}
