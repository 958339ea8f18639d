package com.lorvirio.module.dsplayer.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so that, once a scroll settles, an item lines up with the list's start
 * ({@link Gravity#START}) or end ({@link Gravity#END}) edge instead of its centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private OrientationHelper horizontalHelper;

    /**
     * @param gravity {@link Gravity#START} or {@link Gravity#END}
     */
    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            distance[0] = (gravity == Gravity.END)
                    ? helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding()
                    : helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return distance;
    }

    /**
     * The item to line up: the one at the gravity's edge, or the next one when less than half
     * of it shows. None once the list is scrolled to that edge's far end.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        if (gravity == Gravity.END) {
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (last == RecyclerView.NO_POSITION || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return null;
            }
            View child = layoutManager.findViewByPosition(last);
            boolean mostlyShown = helper.getEndAfterPadding() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2;
            return mostlyShown ? child : layoutManager.findViewByPosition(last - 1);
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION
                || linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View child = layoutManager.findViewByPosition(first);
        boolean mostlyShown = helper.getDecoratedEnd(child) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(child) / 2;
        return mostlyShown ? child : layoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
