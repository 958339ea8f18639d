/*
 * Presents a single light as a multi-state dashboard item that, like the group, never reports
 * polling because its polling id set is empty. It reads a dimmer label from the seekbar_label
 * string once, at construction. The label shows the brightness level for dimmable lights that are
 * on. It also exposes a seekbar color and drawable taken from the same resource tuple as the
 * current status.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.HashSet;
import java.util.Set;

public class LightPresentable extends MultiStateItemPresentable<LightItem, BaseResourcesCollection> {
    /**
     * Format pattern for the level text, filled in by getDeviceStatusDescription.
     */
    private String mDimmerPercentage;

    public LightPresentable(int customerId, UberPollingManager uberPollingManager, LightItem item, Context context, PresentableParams presentableParams) {
        super(customerId,
                presentableParams.hasWritePermission(),
                presentableParams.getOnClickBehavior(),
                presentableParams.getOnLongClickBehavior(),
                presentableParams.getOnDialogFinishedBehavior(),
                uberPollingManager, item,
                presentableParams.getResources());

        mDimmerPercentage = context.getString(R.string.seekbar_label);
    }

    @Override
    protected Integer getDesiredState() {
        return mItem.getItemStatus();
    }

    @Override
    public Set<Integer> getPollingIds() {
        return new HashSet<>();
    }

    /**
     * Override of the MultiStateItemPresentable getDeviceStatusDescription that shows the percentage/level of the light.
     * Only applies to lights that support dimming and are on (we don't want to show percentage/level
     * when the light is off)
     */
    @Override
    public String getDeviceStatusDescription() {
        // The condition reduces to dimmable and on. A dimmable light that is on gets its level
        // formatted into the label. An off or non-dimmable light falls back to the status string
        // from the resources.
        return mItem.supportsDimming() && (!mItem.supportsDimming() || mItem.getLightOnState()) ?
                String.format(mDimmerPercentage, mItem.getLightLevel()) : super.getDeviceStatusDescription();
    }

    public int getSeekbarColor() {
        // Uses the resource tuple for the current item status, which is always the live status
        // because this light never polls.
        return mResources.getResTuple(getDeviceStatus()).secondaryColor;
    }

    public int getSeekBarDrawable() {
        return mResources.getResTuple(getDeviceStatus()).background;
    }
}
