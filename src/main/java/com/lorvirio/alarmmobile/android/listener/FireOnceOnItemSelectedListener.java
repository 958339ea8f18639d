package com.lorvirio.alarmmobile.android.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item selection listener that reports each selection once: a selection of the position that is
 * already selected (a repeated layout pass, a setSelection of the same item) is not reported again.
 */
public abstract class FireOnceOnItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    private int mLastPosition = AdapterView.INVALID_POSITION;

    /**
     * Called when an item other than the last reported one is selected.
     *
     * @param itemView the view of the selected item
     * @param position its position in the adapter
     */
    public abstract void onNewItemSelected(View itemView, int position);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (position != mLastPosition)
        {
            mLastPosition = position;
            onNewItemSelected(view, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        mLastPosition = AdapterView.INVALID_POSITION;
    }
}
