/*
 * A reusable RecyclerView adapter base that keeps its rows in a DataProvider and supports drag
 * reordering through the advrecyclerview DraggableItemAdapter contract. Subclasses only build the
 * view holders. Binding shows or hides each row's drag handle and picks its background from the
 * holder's drag state flags. A drag may start only when the touch lands on the drag handle, and
 * onMoveItem reorders the provider before telling the RecyclerView.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.businessobject.AbstractDataProvider;
import com.lorvirio.alarmmobile.android.businessobject.DataProvider;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.holder.AlarmBaseDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.ArrayList;
import java.util.List;

public abstract class AlarmDraggableItemAdapter<T extends AlarmBaseDraggableItemViewHolder, V>
        extends RecyclerView.Adapter<T> implements DraggableItemAdapter<T> {

    public interface ItemCallback<I extends AbstractDataProvider.Data> {

    }

    protected boolean mShowDragHandle;

    protected DataProvider<V> mProvider;

    private ItemCallback mSelectedItemListener;

    public AlarmDraggableItemAdapter(List<V> itemList) {
        this(itemList, (ItemCallback) null);
    }

    public AlarmDraggableItemAdapter(List<V> itemList, ItemCallback selectedItemListener) {
        this(itemList, null, selectedItemListener);
    }

    public AlarmDraggableItemAdapter(List<V> itemList, List<Integer> selectedItemList, ItemCallback selectedItemListener) {
        mProvider = new DataProvider<>(itemList, selectedItemList);
        mSelectedItemListener = selectedItemListener;
        // Stable ids rely on getItemId, which reads each provider item's getId, so those ids must
        // be unique and must not change while the list is shown.
        setHasStableIds(true);
    }

    public ArrayList<V> getAdapterItems() {
        return mProvider.getDataItems();
    }

    public void setAdapterItems(List<V> itemList) {
        setAdapterItems(itemList, null);

    }

    public void setAdapterItems(List<V> itemList, List<Integer> selectedItemList) {
        // Replaces the whole provider but sends no change notification, so the RecyclerView shows
        // the old rows until the adapter is notified.
        mProvider = new DataProvider<>(itemList, selectedItemList);
    }

    /**
     * Subclasses return a holder whose mDragHandle and mContainer are set, because binding and
     * drag hit-testing use both directly.
     */
    public abstract T createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from((parent.getContext()));
        return createViewHolder(parent, viewType, inflater);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mProvider.getItem(position);

        if (mSelectedItemListener != null) {
        }

        // mShowDragHandle is read only here, so a change made through setShowHideDragHandle shows
        // up on the next bind of each row.
        holder.mDragHandle.setVisibility(mShowDragHandle ? View.VISIBLE : View.GONE);
        holder.mDragHandle.setClickable(true);
        setBackground(holder);
    }

    /**
     * The background is changed only when the updated bit is set. Active takes priority over
     * dragging, so flags 0x80000003 pick the active-state drawable, while 0x80000001 picks the
     * plain dragging one.
     */
    private void setBackground(T holder) {
        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();

        // drag state flags: 0x80000000 updated, 2 active, 1 dragging
        if (((dragState & 0x80000000) != 0)) {
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // clear the foreground drawable state of the dragging item
                if (VersionUtils.isAtLeastMarshmallow() && holder.mContainer.getForeground() != null)
                    holder.mContainer.getForeground().setState(new int[]{});

            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public long getItemId(int position) {
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public boolean onCheckCanStartDrag(T holder, int position, int x, int y) {
        // The drag can begin only when the touch point x,y lies inside the row's drag handle.
        return ViewUtils.hitTest(holder.mDragHandle, x, y);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(T holder, int position) {
        // A null ItemDraggableRange sets no range limit on where an item may be dropped.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Moving an item onto its own position changes nothing, so neither the provider nor the
        // RecyclerView is touched.
        if (fromPosition == toPosition) {
            return;
        }

        // The provider is reordered before the notification so that rebinds after notifyItemMoved
        // read the new order.
        mProvider.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    public void setShowHideDragHandle(boolean showDragHandle) {
        mShowDragHandle = showDragHandle;
    }
}
