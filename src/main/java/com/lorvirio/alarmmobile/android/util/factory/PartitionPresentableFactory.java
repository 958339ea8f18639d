/*
 * Builds partition presentables from arming-state items and records the partition count the
 * factory was made for. newPresentable unpacks write permission, greeting and resources from the
 * params passed in and adds that count. isStale lets callers spot that the count has changed and
 * replace the factory.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class PartitionPresentableFactory extends BasePresentableFactory<ArmingStateItem, PartitionPresentable> {

    /**
     * Set only in the constructor, so a different count needs a new factory instead of an update.
     */
    private int mNumPartitions;

    public PartitionPresentableFactory(AlarmApplication alarmApplication, PresentableParams params, int numPartitions) {
        super(alarmApplication, params);
        mNumPartitions = numPartitions;
    }

    @Override
    public PartitionPresentable newPresentable(ArmingStateItem item, PresentableParams params) {
        // The count is given to every presentable, so all partitions built by one factory share
        // the same total.
        return new PartitionPresentable(mAlarmApplication.getSelectedCustomerId(), params.hasWritePermission(), mAlarmApplication.getUberPollingManager(),
                item, params.getGreeting(), params.getResources(), mNumPartitions, mAlarmApplication.getContext());
    }

    /**
     * True when the count differs: a factory built for 2 partitions is stale for 3 but not for 2.
     */
    public boolean isStale(int numPartitions) {
        return mNumPartitions != numPartitions;
    }
}
