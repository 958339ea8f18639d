package com.lorvirio.alarmmobile.android.view;

/**
 * Told when the pager of a paging view moves to another page or when a page is tapped.
 *
 * @param <P> the type of a pager item
 */
public interface OnPagerItemChangedListener<P> {

    /**
     * The pager now shows the page at the position.
     */
    void notifyItemChanged(int position);

    /**
     * The page showing the item was tapped.
     */
    void notifyItemSelected(P pagerItem);
}
