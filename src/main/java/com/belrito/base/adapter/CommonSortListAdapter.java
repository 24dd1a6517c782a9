/*
 * Shows each sort option as a text row and highlights the current one in the primary colour with
 * the medium font. Other rows are drawn in dark grey with the default font. A tap makes that row's
 * option the selection, redraws every row and passes the option to the listener, if one is set.
 * Options are compared by their fields, so a selected option counts as current even when it is a
 * different object from the list entry.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;
import java.util.Objects;

import app.model.SearchParams;

/** The sort sheet's rows: one per sort, the selected one in the primary colour; a tap selects and reports it. */
public class CommonSortListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSortSelectedListener {
        void onSortSelected(SearchParams searchParams);
    }

    public final Context context;
    /**
     * The from value is stored here but not read by this adapter's own methods.
     */
    public final String from;
    public SearchParams selected;
    /**
     * A null list becomes an empty one, so the sheet shows no rows.
     */
    public final ArrayList<SearchParams> sortList;
    private final OnSortSelectedListener listener;

    public CommonSortListAdapter(Context context, String from, SearchParams selected, ArrayList<SearchParams> sortList,
                                 OnSortSelectedListener listener) {
        this.context = context;
        this.from = from;
        this.selected = selected;
        this.sortList = sortList != null ? sortList : new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a single text view built in code, with 16dp of padding on every side and
        // full width.
        BelritoTextView row = new BelritoTextView(context);
        int padding = AppUtils.dpToPx(context, 16);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(15);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made here.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchParams params = sortList.get(position);
        BelritoTextView row = (BelritoTextView) holder.itemView;
        boolean isSelected = sameSort(params, selected);
        row.setText(params.title);
        row.setTextColor(isSelected ? AppUtils.getPrimaryColor() : Color.DKGRAY);
        row.applyFont(context, AppUtils.getFont(context, isSelected ? "MEDIUM" : "DEFAULT"));
        row.setOnClickListener(v -> {
            // The whole list is redrawn, so the old highlight clears and the new one shows before
            // the listener runs.
            selected = params;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSortSelected(params);
            }
        });
    }

    private static boolean sameSort(SearchParams a, SearchParams b) {
        // Two options match when their sort key, reverse flag and title are all equal. Two nulls
        // match through the identity check, while a null and a non-null option never match.
        return a == b || (a != null && b != null && Objects.equals(a.sortKey, b.sortKey)
                && Objects.equals(a.reverse, b.reverse) && Objects.equals(a.title, b.title));
    }
}
