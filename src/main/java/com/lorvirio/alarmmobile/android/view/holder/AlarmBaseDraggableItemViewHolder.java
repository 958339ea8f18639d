package com.lorvirio.alarmmobile.android.view.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Holder of a reorderable row (AlarmDraggableItemAdapter). The row's layout must hold a
 * FrameLayout with the id container, whose background shows the drag state, and a drag handle
 * with the id drag_handle, the only place a drag can start.
 */
public abstract class AlarmBaseDraggableItemViewHolder extends AbstractDraggableItemViewHolder {

    public FrameLayout mContainer;
    public View mDragHandle;

    public AlarmBaseDraggableItemViewHolder(View itemView) {
        super(itemView);
        mContainer = (FrameLayout) itemView.findViewById(R.id.container);
        mDragHandle = itemView.findViewById(R.id.drag_handle);
    }
}
