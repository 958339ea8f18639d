package com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter;

/**
 * Told when a row of a list is tapped, with the row's item.
 *
 * @param <T> the type of the items
 */
public interface OnRecyclerViewClickListener<T> {

    void onItemClicked(T item);
}
