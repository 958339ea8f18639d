/*
 * Groups the toolbar state that SetToolbarButtons builds: a back action, cancel and add-item
 * listeners, and a list of context buttons. The has... flags are fixed when the constructor runs,
 * so callers can test whether each part is present without null checks.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge;

import android.view.View;

import java.util.ArrayList;

public class ToolbarCollection
{
    private Runnable mBackButtonCall = null;
    private View.OnClickListener mCancelButtonOnClickListener = null;
    private ArrayList<ToolbarButton> mContextButtons;
    private View.OnClickListener mAddItemOnClickListener = null;

    private boolean hasBackButtonCall = false;
    private boolean hasCancelButtonOnClickListener = false;
    private boolean hasAddItemOnClickListener = false;
    private boolean hasContextButtons = false;

    public ToolbarCollection()
    {
        // Empty collection with every part absent, used when the toolbar data is missing or fails
        // to parse.
        this(null, null, null, null);
    }

    public ToolbarCollection(ArrayList<ToolbarButton> contextButtons,
                             Runnable backButtonCall,
                             View.OnClickListener cancelButtonOnClickListener,
                             View.OnClickListener addItemOnClickListener)
    {
        mContextButtons = contextButtons;
        mBackButtonCall = backButtonCall;
        mCancelButtonOnClickListener = cancelButtonOnClickListener;
        mAddItemOnClickListener = addItemOnClickListener;

        hasBackButtonCall = backButtonCall != null;
        hasCancelButtonOnClickListener = cancelButtonOnClickListener != null;
        hasAddItemOnClickListener = addItemOnClickListener != null;
        // A null list and an empty list both count as no context buttons; later changes made to
        // the list through getContextButtons do not update this flag.
        hasContextButtons = !(contextButtons == null || contextButtons.isEmpty());
    }

    public Runnable getBackButtonCall()
    {
        return mBackButtonCall;
    }

    public View.OnClickListener getCancelButtonOnClickListener()
    {
        return mCancelButtonOnClickListener;
    }

    public View.OnClickListener getAddItemOnClickListener()
    {
        return mAddItemOnClickListener;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public ArrayList<ToolbarButton> getContextButtons()
    {
        return mContextButtons;
    }

    public boolean hasBackButtonCall()
    {
        return hasBackButtonCall;
    }

    public boolean hasCancelButtonOnClickListener()
    {
        return hasCancelButtonOnClickListener;
    }

    public boolean hasAddItemOnClickListener()
    {
        return hasAddItemOnClickListener;
    }

    public boolean hasContextButtons()
    {
        return hasContextButtons;
    }
}
