package com.lorvirio.alarmmobile.android.feature.common.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of a dashboard card: one page per item, built once by getPageForItem. When the
 * items change but their number does not, refreshPages hands the new items to the existing pages;
 * otherwise the card builds a new adapter.
 *
 * @param <P> the page type
 * @param <I> the item type
 */
public abstract class BaseCardPagerAdapter<P extends CardPagerPage<I>, I> extends PagerAdapter {

    protected List<P> mmPages;

    /**
     * Builds the pages for the items, in their order.
     */
    public BaseCardPagerAdapter(List<I> items) {
        mmPages = new ArrayList<>();

        for (I item : items) {
            mmPages.add(getPageForItem(item));
        }
    }

    /**
     * Builds the page for an item. Called from the constructor, so it must not rely on fields of
     * the subclass.
     */
    public abstract P getPageForItem(I item);

    /**
     * Gives each page the item at its index. The list must hold at least as many items as there
     * are pages.
     */
    public void refreshPages(List<I> items) {
        for (int i = 0; i < mmPages.size(); i++) {
            mmPages.get(i).refresh(items.get(i));
        }
    }

    @Override
    public int getCount() {
        return mmPages.size();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged re-adds all page views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isViewFromObject(View view, Object object) {
        return view == ((P) object).getPage();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        P page = mmPages.get(position);
        View pageView = page.getPage();

        // A page view that is still attached elsewhere (a pager rebuilt with the same pages) is
        // moved here.
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }

        container.addView(pageView);
        return page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((P) object).getPage());
    }
}
