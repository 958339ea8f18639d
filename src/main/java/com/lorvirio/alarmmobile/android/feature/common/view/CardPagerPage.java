package com.lorvirio.alarmmobile.android.feature.common.view;

import android.view.View;

/**
 * One page of a dashboard card's pager, showing one item.
 *
 * @param <I> the type of the item
 */
public interface CardPagerPage<I> {

    View getPage();

    /**
     * Redraws the page from its current item.
     */
    void refresh();

    /**
     * Shows the item on the page.
     */
    void refresh(I item);
}
