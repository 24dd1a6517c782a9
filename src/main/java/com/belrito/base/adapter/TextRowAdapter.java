package com.belrito.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows with a title and an optional second line, the selected rows in the primary
 * colour; a tap goes to onItemClick. The app's simple lists (notifications, stores, pick-up
 * locations, reviews, orders, filter values, ...) are subclasses that say what each row shows.
 */
public class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Row> {

    public final Context context;
    public List<T> items;

    public TextRowAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one. getItemCount still checks, since items can be set to
        // null later.
        this.items = items != null ? items : new ArrayList<>();
    }

    /** The item of a row (subclasses that list a changing list read it here). */
    protected T item(int position) {
        return items.get(position);
    }

    protected CharSequence title(T item) {
        return String.valueOf(item);
    }

    protected CharSequence subtitle(T item) {
        return null;
    }

    protected boolean isSelected(T item) {
        return false;
    }

    protected void onItemClick(T item, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        T item = item(position);
        row.title.setText(title(item));
        CharSequence second = subtitle(item);
        // Set even when empty, so a recycled row never keeps the last item's second line.
        row.subtitle.setText(second);
        // Hidden when null or empty, so one-line items take one line.
        row.subtitle.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
        // Unselected rows go back to the colour read when the row was made, undoing a recycled
        // row's primary colour.
        row.title.setTextColor(isSelected(item) ? AppUtils.getPrimaryColor() : row.titleColor);
        row.itemView.setOnClickListener(v -> {
            // The position and item are read at tap time, so a row moved since binding reports
            // what it shows now. A row being removed reports nothing.
            int at = row.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                onItemClick(item(at), at);
            }
        });
    }

    /** A row: android's two-line list item. */
    public static class Row extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final int titleColor;

        public Row(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
            // Read once, before any binding recolours the title.
            titleColor = title.getCurrentTextColor();
        }
    }
}
