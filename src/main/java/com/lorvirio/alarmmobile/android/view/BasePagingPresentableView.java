package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager with one page per presentable. The items, the selected page and the listener live in
 * the PagingStateAdapter; pages come from getPresentablePage and share one page layout.
 *
 * @param <T> the presentable type
 * @param <A> the state adapter
 */
public abstract class BasePagingPresentableView<T, A extends PagingStateAdapter> extends FrameLayout
        implements AdapterView<A> {

    protected A mPagingStateAdapter;

    private ViewPager mViewPager;
    private List<PresentablePagerPage> mPages = new ArrayList<>();

    public BasePagingPresentableView(Context context) {
        super(context);
        init(context);
    }

    public BasePagingPresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasePagingPresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor is only for API 21 and up, where View takes a defStyleRes argument.
     */
    @TargetApi(21)
    public BasePagingPresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPagingStateAdapter != null) {
                    mPagingStateAdapter.mSelectedIndex = position;
                    mPagingStateAdapter.onPagerItemChanged(position);
                }
            }
        });
    }

    /**
     * @return the layout each page inflates
     */
    public abstract int getPagerPageLayoutRes();

    /**
     * Builds the page showing the presentable.
     */
    protected abstract PresentablePagerPage getPresentablePage(T presentable);

    @Override
    public void setAdapter(A adapter) {
        mPagingStateAdapter = adapter;
    }

    /**
     * Shows the items, one page each, and redraws.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<T> items) {
        mPagingStateAdapter.mItems = items;
        update();
    }

    /**
     * The listener is told when another page comes into view and when a page is tapped.
     */
    @SuppressWarnings("unchecked")
    public void setOnPagerItemChangedListener(OnPagerItemChangedListener<T> listener) {
        mPagingStateAdapter.mOnItemSelectedListener = listener;
    }

    /**
     * Redraws the pages from the adapter's items: the pages are refreshed when their number is
     * unchanged and rebuilt otherwise, and the adapter's selected page is shown.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void update() {
        List<T> items = mPagingStateAdapter != null ? mPagingStateAdapter.getItems() : null;
        if (items == null) {
            items = new ArrayList<>();
        }

        if (items.size() == mPages.size() && mViewPager.getAdapter() != null) {
            for (int i = 0; i < items.size(); i++) {
                mPages.get(i).refresh(items.get(i));
            }
        } else {
            mPages = new ArrayList<>();
            for (T item : items) {
                mPages.add(getPresentablePage(item));
            }
            mViewPager.setAdapter(new PresentablePagesAdapter());
        }

        if (mPagingStateAdapter != null && mPagingStateAdapter.getSelectedIndex() < mPages.size()) {
            mViewPager.setCurrentItem(mPagingStateAdapter.getSelectedIndex());
        }
    }

    private class PresentablePagesAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((PresentablePagerPage) object).getPage();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PresentablePagerPage page = mPages.get(position);
            container.addView(page.getPage());
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((PresentablePagerPage) object).getPage());
        }
    }
}
