/*
 * A base for a strip of command controls, one per id from getControlIdsList. Each control is built
 * from its resource tuple, attached once to a BaseControlsView and wired to the listener. The
 * control list is built lazily on the first getControls call and then cached. The enable and
 * visibility methods address controls by their index in that list. The constructor calls the
 * abstract getResourcesCollection and, through buildControlViews, getControlIdsList and
 * createIndividualControl, all before any subclass constructor body or field initializer runs.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;
import com.lorvirio.alarmmobile.android.view.BaseControlsView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseControlsAdapter<V extends BaseControlsView, C extends CommandControl, L extends CommandControlActionListener, T extends ResTuple, R extends BaseResourcesCollection<T>> {
    protected L mListener;
    private R mResources;
    private V mControlsView;
    private List<C> mControlsList;

    protected abstract C createIndividualControl(T resTuple, int position, float weight);

    protected abstract int[] getControlIdsList();

    protected abstract R getResourcesCollection(Context context);

    public BaseControlsAdapter(Context context, V commandWidget, L listener) {
        // Runs inside the superclass constructor, so a subclass's own instance fields still hold
        // their default values here.
        mResources = getResourcesCollection(context);
        mControlsView = commandWidget;
        // Gives the view a back-reference to this adapter before any controls are attached to it.
        mControlsView.setControlsAdapter(this);
        mListener = listener;

        buildControlViews();
    }

    /**
     * Enabled controls are made visible and share the row equally; disabled ones are GONE. One
     * enabled control gets weight 0.5, and four enabled controls get 0.25 each. With none enabled,
     * the weights are left unchanged.
     */
    protected void hideDisabledControls() {
        ArrayList<C> enabledControls = new ArrayList<>();

        for(C control : getControls()) {
            if (control.isEnabled()) {
                enabledControls.add(control);
                control.setVisibility(View.VISIBLE);
            } else {
                control.setVisibility(View.GONE);
            }
        }

        if (enabledControls.size() == 1) {
            enabledControls.get(0).setLayoutWeight(0.5f);
        } else if (enabledControls.size() > 1) {
            for(C control : enabledControls) {
                control.setLayoutWeight(1.0f / (float) enabledControls.size());
            }
        }
    }

    /**
     * Index i in the array drives the i-th control. A missing key reads as false, which hides that
     * control.
     */
    public void showHideControls(SparseBooleanArray controlVisibilityArray) {
        for (int i = 0; i < getControlIdsList().length; i++) {
            getControls().get(i).setVisibility(controlVisibilityArray.get(i) ? View.VISIBLE : View.GONE);
        }
    }

    private List<C> buildControls() {
        List<C> commandControls = new ArrayList<>();
        int[] controlIds = getControlIdsList();

        for (int controlResId : controlIds) {
            T resTuple = mResources.getResTuple(controlResId);
            // The id value itself, not the loop index, is passed as the position. The starting
            // weight is an equal share, so three ids give 1/3 each.
            commandControls.add(createIndividualControl(resTuple, controlResId, 1f / (float) controlIds.length));
        }

        return commandControls;
    }

    private SparseBooleanArray buildMapWithState(boolean state) {
        SparseBooleanArray controlEnabledArray = new SparseBooleanArray();

        for (int i = 0; i < getControlIdsList().length; i++) {
            controlEnabledArray.put(i, state);
        }

        return controlEnabledArray;
    }

    private void buildControlViews() {
        List<C> commandControls = getControls();

        // If the view already holds controls, nothing is added and no listener is set on the new
        // control objects.
        if (!mControlsView.haveAttachedControlsToView()) {

            for (C commandControl : commandControls) {
                mControlsView.addControlToView(commandControl);
                commandControl.setCommandControlActionListener(mListener);
            }
        }
    }

    /**
     * Indices absent from the array read as false and disable their control, which is why
     * disableAllControls can pass an empty array.
     */
    public void enableDisableControls(SparseBooleanArray controlEnabledArray) {
        for (int i = 0; i < getControls().size(); i++) {
            getControls().get(i).setEnabled(controlEnabledArray.get(i));
        }
    }

    protected void enableAllControls() {
        enableDisableControls(buildMapWithState(true));
    }

    protected void disableAllControls() {
        enableDisableControls(new SparseBooleanArray());
    }

    /**
     * Built once and then cached, so later changes to what getControlIdsList returns do not change
     * this list.
     */
    public List<C> getControls() {
        if (mControlsList == null) {
            mControlsList = buildControls();
        }

        return mControlsList;
    }

    /**
     * A linear search that returns null when no control reports the given position.
     */
    public C getControlByPosition(int position) {
        C control = null;

        for (C tempControl : getControls()) {
            if (tempControl.getControlPosition() == position) {
                control = tempControl;
                break;
            }
        }

        return control;
    }

    public V getView() {
        return mControlsView;
    }
}
