package com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The base view holder for items in the dashboard recycler view adapter.
 */
public abstract class BaseRecyclableItemViewHolder<T, L extends OnRecyclerViewClickListener> extends RecyclerView.ViewHolder {

    /**
     * The type parameters only tag subclasses with their item and listener types. No state is kept
     * here.
     */
    public BaseRecyclableItemViewHolder(View itemView) {
        super(itemView);
    }
}
