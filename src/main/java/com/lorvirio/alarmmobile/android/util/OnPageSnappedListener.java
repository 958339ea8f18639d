package com.lorvirio.alarmmobile.android.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A (slightly more) convenient wrapper for onScrolled to get notified when page changed has
 * completed.
 */

public abstract class OnPageSnappedListener extends RecyclerView.OnScrollListener {
    /**
     * Collapses a burst of scroll events into one onDebounced call, made after scrolling stays
     * quiet for the 200 delay.
     */
    private final Debouncer<RecyclerView> mDebouncer;
    private int mLastSnappedViewPosition = RecyclerView.NO_POSITION;
    private boolean mIsSwiping;

    public OnPageSnappedListener(MVPHandler handler){
        mDebouncer = new Debouncer<>(handler, new Debouncer.DebouncerListener<RecyclerView>() {
            @Override
            public void onDebounceValueScheduled(RecyclerView scheduledValue) {
                // The flag makes onPageSwipeStarted fire only once per swipe, though a value is
                // scheduled for every scroll event.
                if (!mIsSwiping){
                    onPageSwipeStarted();
                    mIsSwiping = true;
                }
            }

            @Override
            public void onDebounced(RecyclerView recyclerViewPager) {
                // Get the first (leftmost) attached child
                View leftChild = recyclerViewPager.getChildAt(0);
                // Make sure it maps to an adapter position
                int adapterPosition = recyclerViewPager.getChildAdapterPosition(leftChild);
                // When the leftmost child has no adapter position, the swipe is not ended and
                // mIsSwiping stays true.
                if (adapterPosition != RecyclerView.NO_POSITION){
                    onPageSwipeEnded();
                    mIsSwiping = false;
                    // Settling again on the same position does not report a new snap until
                    // resetPosition clears it.
                    final boolean differentSnappedView = mLastSnappedViewPosition != adapterPosition;

                    // The snap counts only when the child's left and top edges match the parent's,
                    // so a page left partly scrolled is not reported.
                    if (differentSnappedView &&
                            childAlignsWithParent(recyclerViewPager, leftChild)) {
                        mLastSnappedViewPosition = adapterPosition;
                        onPageSnapped(leftChild, adapterPosition);
                    }
                }
            }
        }, 200);
    }

    public abstract void onPageSnapped(View view, int position);
    public abstract void onPageSwipeStarted();
    public abstract void onPageSwipeEnded();

    /**
     * Null views never count as aligned. Only left and top are compared, not width or height.
     */
    private boolean childAlignsWithParent(View parent, View child){
        if (child == null || parent == null){
            return false;
        }

        Rect parentRect = ViewUtils.getRect(parent);
        Rect childRect = ViewUtils.getRect(child);
        return parentRect.left == childRect.left && parentRect.top == childRect.top;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mDebouncer.debounce(recyclerView);
    }

    /**
     * Sometimes there needs to be an explicit call to schedule onPageSnapped. For example,
     * RecyclerView.addItem, etc.
     */
    public void scheduleOnPageSnappedCallback(RecyclerView recyclerView){
        mDebouncer.debounce(recyclerView);
    }

    /**
     * Drops the page change that is about to be reported, as when the pages' view goes.
     */
    public void cancel(){
        mDebouncer.cancel();
    }

    /**
     * After a reset, the next snap is reported even for the position that was already shown.
     */
    public void resetPosition(){
        mLastSnappedViewPosition = RecyclerView.NO_POSITION;
    }
}
