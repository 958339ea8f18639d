package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvirio.alarmmobile.android.util.ScreenUtils;

/**
 * Draws page dots centred at the bottom of a horizontally paging RecyclerView, the dot of the page
 * in view in the active colour. At most five dots are drawn; with more pages the five dots follow
 * the current page.
 */
public class DotsPagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int MAX_DOTS = 5;
    private static final float DOT_DIAMETER_DP = 6;
    private static final float DOT_SPACING_DP = 6;
    private static final float BOTTOM_OFFSET_DP = 16;

    private final int mActiveColor;
    private final int mInactiveColor;
    private final boolean mHideForSinglePage;
    private final Paint mPaint;

    /**
     * @param activeColor       colour of the current page's dot (a colour value)
     * @param inactiveColor     colour of the other dots
     * @param hideForSinglePage true to draw no dot while there is only one page
     * @param context           the context
     */
    public DotsPagerIndicatorDecoration(int activeColor, int inactiveColor, boolean hideForSinglePage, Context context) {
        mActiveColor = activeColor;
        mInactiveColor = inactiveColor;
        mHideForSinglePage = hideForSinglePage;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param dotCount the number of dots drawn
     * @return the width in pixels of a strip of that many dots with the spaces between them
     */
    public static int getTotalDotIndicatorWidth(int dotCount) {
        if (dotCount <= 0) {
            return 0;
        }
        return ScreenUtils.dpToPixels(DOT_DIAMETER_DP) * dotCount + ScreenUtils.dpToPixels(DOT_SPACING_DP) * (dotCount - 1);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        int pageCount = adapter != null ? adapter.getItemCount() : 0;
        if (pageCount == 0 || (mHideForSinglePage && pageCount == 1)) {
            return;
        }

        int currentPage = getCurrentPage(parent);
        int dotCount = Math.min(pageCount, MAX_DOTS);
        // The window of shown pages keeps the current page in the middle where it can.
        int firstShownPage = Math.max(0, Math.min(currentPage - MAX_DOTS / 2, pageCount - dotCount));

        int diameter = ScreenUtils.dpToPixels(DOT_DIAMETER_DP);
        int step = diameter + ScreenUtils.dpToPixels(DOT_SPACING_DP);
        float startX = (parent.getWidth() - getTotalDotIndicatorWidth(dotCount)) / 2f + diameter / 2f;
        float centerY = parent.getHeight() - ScreenUtils.dpToPixels(BOTTOM_OFFSET_DP) - diameter / 2f;

        for (int i = 0; i < dotCount; i++) {
            mPaint.setColor(firstShownPage + i == currentPage ? mActiveColor : mInactiveColor);
            canvas.drawCircle(startX + i * step, centerY, diameter / 2f, mPaint);
        }
    }

    /**
     * @return the adapter position of the page whose centre is nearest the pager's centre
     */
    private int getCurrentPage(RecyclerView parent) {
        int parentCenter = parent.getWidth() / 2;
        int currentPage = 0;
        int smallestDistance = Integer.MAX_VALUE;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - parentCenter);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && distance < smallestDistance) {
                smallestDistance = distance;
                currentPage = position;
            }
        }

        return currentPage;
    }
}
