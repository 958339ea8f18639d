/*
 * A generic pager page that inflates one layout, remembers the current item, and hands that item
 * to the PagingStateAdapter when the page is tapped. The constructor calls init, then
 * initContextResources, then refresh; subclass overrides of these run before the subclass's own
 * field initializers.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;

public class PresentablePagerPage<P> implements CardPagerPage<P> {

    protected View mView;
    protected P mItem;
    private PagingStateAdapter mAdapter;

    public PresentablePagerPage(P presentable, Context context, PagingStateAdapter clickAdapter,
            int layoutResId) {
        // Inflating with a null parent means no layout params are taken from a container; the
        // pager attaches the page itself.
        mView = LayoutInflater.from(context).inflate(layoutResId, null);
        mAdapter = clickAdapter;
        init();
        initContextResources(context);
        refresh(presentable);
    }

    protected void init() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItem is read at tap time, so the adapter gets the item from the latest refresh.
                mAdapter.onPagerItemSelected(mItem);
            }
        });
    }

    protected void initContextResources(Context context) {

    }

    @Override
    public View getPage() {
        return mView;
    }

    @Override
    public void refresh() {
        refresh(mItem);
    }

    @Override
    public void refresh(P presentable) {
        // Only stores the item here; subclasses that bind views must override this method.
        mItem = presentable;
    }
}
