/*
 * Adapts an ArmingStateItem for one partition on the dashboard. It reads the desired state and the
 * polling ids from the shared UberPollingManager, and it passes arming-option queries on to the
 * item. The constructor gives the superclass null for all three behavior arguments. It then stores
 * the partition count, resolves the default description from the context and keeps a greeting that
 * can be cleared once it has been shown.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PartitionPresentable extends MultiStateItemPresentable<ArmingStateItem, BaseResourcesCollection> {
    /**
     * Decides whether getDeviceDescription shows the partition's own name or the shared default
     * text.
     */
    private int mNumberOfPartitions;

    private String mDefaultDescription;

    private String mGreeting;

    public PartitionPresentable(int customerId, boolean writePermission, UberPollingManager uberPollingManager, ArmingStateItem partitionItem, String greeting,
                                BaseResourcesCollection resources, int numberOfPartitions, Context context) {
        super(customerId, writePermission, null, null, null, uberPollingManager, partitionItem, resources);
        mNumberOfPartitions = numberOfPartitions;
        // This overridable method runs inside the constructor, so an override must rely only on
        // the context argument and not on fields of its own class.
        mDefaultDescription = setDefaultDescription(context);
        mGreeting = greeting;
    }

    /**
     * Despite its name, this method assigns nothing: it returns the string, and the constructor
     * stores it.
     */
    protected String setDefaultDescription(Context context) {
        return context.getString(com.lorvirio.alarmmobile.android.frontpoint.R.string.system);
    }

    @Override
    protected Integer getDesiredState() {
        // Turns the desired partition state held by the polling manager into its integer value,
        // which is the state type this superclass uses.
        return mUberPollingManager.getDesiredPartitionState(getId()).getValue();
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingPartitionIds();
    }

    @Override
    public String getDeviceDescription() {
        // With 1 partition, or 0, the default text is shown; with 2 or more, the item's own name
        // is shown so each partition can be told apart.
        return mNumberOfPartitions > 1 ? mItem.getItemName() : mDefaultDescription;
    }

    public String getGreeting() {
        return mGreeting;
    }

    public boolean shouldShowGreeting() {
        // True only for a non-null, non-empty greeting, so after clearGreeting this returns false.
        return !StringUtils.isNullOrEmpty(mGreeting);
    }

    public void clearGreeting() {
        mGreeting = null;
    }

    /**
     * Builds the union of the options of every valid arming state except the one whose value
     * equals exceptionState. States with null options are skipped, and the HashSet collapses
     * duplicates: states A{x,y} and B{y,z} with exceptionState A give {y,z}.
     */
    public Set<ArmingOptionEnum> getValidArmingOptionsForAllOtherStates(int exceptionState) {
        Set<ArmingOptionEnum> armingOptions = new HashSet<>();
        for (ArmingStateWithValidArmingOptions armingState : getArmingStatesWithValidOptions()) {
            if (armingState.getArmingState().getValue() != exceptionState) {
                if (armingState.getArmingOptions() != null) {
                    armingOptions.addAll(armingState.getArmingOptions());
                }
            }
        }
        return armingOptions;
    }

    public List<ArmingStateWithValidArmingOptions> getArmingStatesWithValidOptions() {
        return mItem.getArmingStatesWithValidOptions();
    }

    public List<ArmingStateWithInvalidArmingOptions> getArmingStatesWithInvalidOptions() {
        return mItem.getArmingStatesWithInvalidOptions();
    }

    public ArmingStateWithInvalidArmingOptions getArmingStateWithInvalidOptions(ArmingStateEnum armingState) {
        return mItem.getArmingStateWithInvalidOptions(armingState);
    }

    public boolean hasAlarm() {
        // The partition counts as alarmed only when the item's alarm list is non-null and has at
        // least one entry.
        return !ListUtils.isNullOrEmpty(mItem.getAlarmItems());
    }
}
