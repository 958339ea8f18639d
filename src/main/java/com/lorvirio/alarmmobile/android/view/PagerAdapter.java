package com.lorvirio.alarmmobile.android.view;

/**
 * Marks an adapter that holds the items of a pager.
 *
 * @param <P> the type of a pager item
 */
public interface PagerAdapter<P> {
}
