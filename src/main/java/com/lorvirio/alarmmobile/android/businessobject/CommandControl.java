package com.lorvirio.alarmmobile.android.businessobject;

import android.view.View;

import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;

/**
 * One command control of a device (a button or a check box): its type (the command it stands
 * for), its position among the device's controls and its state (enabled, visibility, layout
 * weight, action listener). The state is kept here and passed on to the view that shows the
 * control, once one is attached with setControlView; a view attached later gets the current state
 * at once.
 */
public abstract class CommandControl
{
    /**
     * The view that shows a control. The control calls it whenever its state changes.
     */
    public interface CommandControlView
    {
        void setEnabled(boolean enabled);

        /**
         * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
         */
        void setVisibility(int visibility);

        /**
         * @param weight the share of the controls row the control takes
         */
        void setLayoutWeight(float weight);

        void attachCommandControlActionListener(CommandControlActionListener listener);
    }

    private final int mControlType;

    private final int mControlPosition;

    private float mLayoutWeight;

    private boolean mEnabled = true;

    private int mVisibility = View.VISIBLE;

    private CommandControlActionListener mActionListener;

    private CommandControlView mControlView;

    /**
     * @param controlType the command the control stands for
     * @param controlPosition the control's position (id) among the device's controls
     * @param layoutWeight the share of the controls row the control takes
     */
    protected CommandControl(int controlType, int controlPosition, float layoutWeight)
    {
        mControlType = controlType;
        mControlPosition = controlPosition;
        mLayoutWeight = layoutWeight;
    }

    /**
     * Attaches the view that shows this control (null detaches it) and gives it the current state.
     */
    public void setControlView(CommandControlView controlView)
    {
        mControlView = controlView;

        if (mControlView != null)
        {
            mControlView.setEnabled(mEnabled);
            mControlView.setVisibility(mVisibility);
            mControlView.setLayoutWeight(mLayoutWeight);
            if (mActionListener != null)
            {
                mControlView.attachCommandControlActionListener(mActionListener);
            }
        }
    }

    public int getControlType()
    {
        return mControlType;
    }

    public int getControlPosition()
    {
        return mControlPosition;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
        if (mControlView != null)
        {
            mControlView.setEnabled(enabled);
        }
    }

    public void setVisibility(int visibility)
    {
        mVisibility = visibility;
        if (mControlView != null)
        {
            mControlView.setVisibility(visibility);
        }
    }

    public void setLayoutWeight(float weight)
    {
        mLayoutWeight = weight;
        if (mControlView != null)
        {
            mControlView.setLayoutWeight(weight);
        }
    }

    /**
     * The listener is told when the user operates the control, with the control itself.
     */
    public void setCommandControlActionListener(CommandControlActionListener listener)
    {
        mActionListener = listener;
        if (mControlView != null && listener != null)
        {
            mControlView.attachCommandControlActionListener(listener);
        }
    }
}
