package com.belrito.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the product grids' adapters, so list fragments can hold any of them. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
