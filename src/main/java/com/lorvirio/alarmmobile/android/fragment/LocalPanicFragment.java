/*
 * Builds the panic screen from two sources: the partitions come from the fragment arguments, and
 * the panic types come from the response cached for the selected customer's dashboard request. For
 * each partition, onCreateView lays out a grid of panic buttons. The grid has a partition name
 * header only when there are several partitions. A button press is remembered, and on release the
 * countdown screen opens for that panic type and partition.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.LocalPanicHelper;
import com.lorvirio.alarmmobile.android.view.CustomArrangeTableLayout;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;

import java.util.ArrayList;

/**
 * The panic screen: the panic types of the home (from the dashboard) for each partition. Touching
 * one starts the countdown that raises it on that partition.
 */
public class LocalPanicFragment extends AlarmFragment
{
    private static final String EXTRA_PARTITIONS = "PARTITIONS";

    /**
     * Passed to each grid's addViews as its row width.
     */
    private static final int PANIC_BUTTONS_PER_ROW = 3;

    public static LocalPanicFragment newInstance(ArrayList<ArmingStateItem> partitions)
    {
        LocalPanicFragment fragment = new LocalPanicFragment();
        Bundle args = new Bundle();
        // The partitions travel as a parcelable list in the arguments, so they are still there
        // when the fragment is recreated.
        args.putParcelableArrayList(EXTRA_PARTITIONS, partitions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.local_panic_fragment, container, false);
        LinearLayout partitionsLayout = (LinearLayout) view.findViewById(R.id.local_panic_partitions);

        // The panic list is looked up under a DashboardRequest for the selected customer, so it is
        // null when no dashboard response is cached for that customer.
        PanicItemListResponse panicItems = getCachedResponse(PanicItemListResponse.class, new DashboardRequest(getSelectedCustomerId()));
        ArrayList<ArmingStateItem> partitions = getArguments().getParcelableArrayList(EXTRA_PARTITIONS);
        // If any of these three is missing, the inflated layout is returned with no buttons
        // instead of failing.
        if (panicItems == null || panicItems.getPanicItemList() == null || partitions == null)
        {
            return view;
        }

        // Worked out once and passed on to the countdown as well; with a single partition, no name
        // headers are added here and the countdown hides the partition line.
        final boolean multiplePartitions = partitions.size() > 1;
        for (final ArmingStateItem partition : partitions)
        {
            if (multiplePartitions)
            {
                TextView partitionName = (TextView) inflater.inflate(R.layout.sensor_partition, partitionsLayout, false);
                partitionName.setText(partition.getPartitionName());
                partitionsLayout.addView(partitionName);
            }

            // Each partition gets its own grid and its own listener, so a release opens the
            // countdown only for the partition the button was drawn under.
            CustomArrangeTableLayout panicButtons = new CustomArrangeTableLayout(getContext());
            // The panic-button write permission is passed to the helper that builds the buttons.
            panicButtons.addViews(new LocalPanicHelper().buildPanicButtonViews(getContext(), panicItems.getPanicItemList(),
                    new LocalPanicHelper.PanicTouchActionListener()
                    {
                        // Set on press and cleared after use, so a release with no recorded press
                        // opens nothing and one press opens at most one countdown.
                        private PanicItem mTouchedPanicItem;

                        @Override
                        public void onActionDown(PanicItem item)
                        {
                            mTouchedPanicItem = item;
                        }

                        @Override
                        public void onActionUp()
                        {
                            if (mTouchedPanicItem != null)
                            {
                                // The final true tells the countdown it came from this screen, so
                                // once the panic is sent it finishes this screen as well.
                                startNewFragment(PanicAlarmCountDownFragment.newInstance(mTouchedPanicItem, partition.getId(),
                                        partition.getPartitionName(), multiplePartitions, true), true);
                                mTouchedPanicItem = null;
                            }
                        }
                    }, hasWritePermission(PermissionEnum.PANIC_BUTTON)), PANIC_BUTTONS_PER_ROW);
            partitionsLayout.addView(panicButtons);
        }
        return view;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // Opening the screen needs no permission; the panic write permission is instead handed to
        // the button builder.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.local_panic_title;
    }
}
