/*
 * A paging view for device presentables. It gives the base class the device page layout and wraps
 * each presentable in an AdtPartitionPresentablePagerPage built from that presentable, the view's
 * context, the shared paging state adapter and that layout. The constructors only pass through to
 * the base class.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Manages adding pagable device presentables to the ui.
 */
public class PagingDevicePresentableView<D extends DevicePresentable, A extends PagingStateAdapter>
        extends BasePagingPresentableView<D, A> {
    public PagingDevicePresentableView(Context context) {
        super(context);
    }

    public PagingDevicePresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingDevicePresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marked for API 21, the level where View gained the four-argument constructor; lint then
     * skips the API warning for this call.
     */
    @TargetApi(21)
    public PagingDevicePresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getPagerPageLayoutRes() {
        return R.layout.device_presentable_page_view;
    }

    @Override
    protected PresentablePagerPage getPresentablePage(D presentable) {
        return new AdtPartitionPresentablePagerPage<>(presentable, getContext(), mPagingStateAdapter, getPagerPageLayoutRes());
    }
}
