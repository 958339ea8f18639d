package com.lorvirio.alarmmobile.android.view.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;

/**
 * The view of one command control (a button, a check box). The control passes its state on
 * through the CommandControlView calls; a tap tells the control's action listener, with the
 * control, while the control is enabled.
 *
 * @param <C> the control type
 */
public abstract class BaseSingleCommandControlView<C extends CommandControl> extends LinearLayout
        implements CommandControl.CommandControlView {

    protected C mCommandControl;

    /**
     * Inflates the view (init) and draws the control (update).
     */
    public BaseSingleCommandControlView(Context context, C commandControl) {
        super(context);
        mCommandControl = commandControl;
        init(context);
        update(commandControl);
    }

    /**
     * Inflates getLayoutResId() into this view and looks up its children. Runs from the
     * constructor, before the subclass's field initializers.
     *
     * @return the inflated view
     */
    protected abstract View init(Context context);

    public abstract int getLayoutResId();

    /**
     * Sets the layout parameters for the share of the controls row the control takes.
     */
    protected abstract void setLayoutParameters(float weight);

    /**
     * Draws the control.
     */
    public void update(C commandControl) {
        mCommandControl = commandControl;
        setEnabled(commandControl.isEnabled());
    }

    @Override
    public void setLayoutWeight(float weight) {
        setLayoutParameters(weight);
    }

    @Override
    public void attachCommandControlActionListener(CommandControlActionListener listener) {
        setOnClickListener(getOnClickListener(listener));
    }

    public OnClickListener getOnClickListener(final CommandControlActionListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClick(listener);
            }
        };
    }

    /**
     * Tells the listener that the control was operated, unless the control is disabled.
     */
    @SuppressWarnings("unchecked")
    protected void handleOnClick(CommandControlActionListener listener) {
        if (listener != null && mCommandControl.isEnabled()) {
            listener.onCommandControlInteraction(mCommandControl);
        }
    }
}
