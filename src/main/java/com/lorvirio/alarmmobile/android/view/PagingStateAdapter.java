/*
 * Holds the pager's items and selected index and relays pager events to an optional listener, and
 * getState reports the selected index as the view state. Position changes and item selections are
 * dropped without effect when no listener is set.
 */
package com.lorvirio.alarmmobile.android.view;

import java.util.List;

public class PagingStateAdapter<V extends BasePagingPresentableView, P> implements PagerAdapter<P>, StateAdapter<V, Integer>
{
    protected List<P> mItems;
    protected OnPagerItemChangedListener<P> mOnItemSelectedListener;

    protected int mSelectedIndex;

    public List<P> getItems()
    {
        return mItems;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public Integer getState() {
        return mSelectedIndex;
    }

    public void onPagerItemChanged(int position)
    {
        if (mOnItemSelectedListener != null)
        {
            mOnItemSelectedListener.notifyItemChanged(position);
        }
    }

    public void onPagerItemSelected(P pagerItem) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.notifyItemSelected(pagerItem);
        }
    }
}
