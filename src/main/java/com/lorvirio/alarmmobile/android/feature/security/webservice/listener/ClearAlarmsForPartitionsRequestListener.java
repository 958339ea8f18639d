package com.lorvirio.alarmmobile.android.feature.security.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.security.webservice.request.ClearAlarmsForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

/**
 * Request listener for clearing the alarms of partitions. Once the command is accepted, the
 * partitions are polled until UberPoll reports the clear as completed or timed out.
 */
public class ClearAlarmsForPartitionsRequestListener extends BaseModelRequestListener<ClearAlarmsForPartitionsResponse> {

	private ArrayList<Integer> mPartitions;
	private String mComingFrom;

	/**
	 * @param request      The request object.
	 * @param application  The {@link AlarmApplication} to use.
	 * @param partitionIds The partitions whose alarms are cleared.
	 * @param comingFrom   Where the command was sent from.
	 */
	public ClearAlarmsForPartitionsRequestListener(ClearAlarmsForPartitionsRequest request, AlarmApplication application, ArrayList<Integer> partitionIds, String comingFrom) {
		super(request, application);

		mPartitions = partitionIds;
		mComingFrom = comingFrom;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void notifyTokenValid(ClearAlarmsForPartitionsResponse response) {
		mApplication.getUberPollingManager().startPollingClearAlarms(mPartitions, getCustomerId(), mComingFrom);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doRequestFinished() {
		// Do nothing
	}
}
