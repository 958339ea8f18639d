/*
 * Shows a list of ReorderableCard rows that the user can reorder by dragging. The cards go to the
 * base adapter, whose mProvider supplies each row's card when the row is bound. This class
 * inflates each row, sets the card's title on it and accepts a drop at any position.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.holder.AlarmBaseDraggableItemViewHolder;

import java.util.List;

/**
 * The dashboard's cards as reorderable rows (EditDashboardFragment): each row shows the card's
 * title and a drag handle.
 */
public class EditDashboardCardsAdapter extends AlarmDraggableItemAdapter<EditDashboardCardsAdapter.ViewHolder, ReorderableCard>
{
    public EditDashboardCardsAdapter(List<ReorderableCard> cards)
    {
        super(cards);
        // Turns on the drag handle of every row.
        setShowHideDragHandle(true);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater)
    {
        // Passing false leaves attaching the row to the list; parent only supplies the layout
        // params.
        return new ViewHolder(inflater.inflate(R.layout.edit_dashboard_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Lets the base adapter bind its share of the row before the title is set.
        super.onBindViewHolder(holder, position);
        holder.mTitle.setText(mProvider.getItem(position).getItem().getCardTitleResource());
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition)
    {
        // Any drop position is accepted, so a card can move anywhere in the list.
        return true;
    }

    @Override
    public void onItemDragStarted(int position)
    {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result)
    {
    }

    /**
     * A row: the container and drag handle of the base holder, and the card's title.
     */
    public static class ViewHolder extends AlarmBaseDraggableItemViewHolder
    {
        final TextView mTitle;

        ViewHolder(View itemView)
        {
            super(itemView);
            // The row layout must contain a TextView with this id, or mTitle is null and binding
            // fails.
            mTitle = (TextView) itemView.findViewById(R.id.edit_dashboard_card_title);
        }
    }
}
