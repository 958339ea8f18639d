package com.lorvirio.alarmmobile.android.feature.security.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

/**
 * Request listener for sending an arming command.
 */
public class SendArmingCommandForPartitionsRequestListener extends BaseModelRequestListener<SendArmingCommandForPartitionsResponse> {

	private ArrayList<Integer> mPartitions;
	private ArmingStateEnum mDesiredState;
	private String mComingFrom;
	private ArrayList<Integer> mSensorsToBypass;
	private ArrayList<Integer> mSensorsToUnbypass;
	private boolean mPollingForBypass;

	/**
	 * Constructor 1
	 * 
	 * @param request
	 *            The request object.
	 * @param application
	 *            The {@link AlarmApplication} to use.
	 * @param partitionIds
	 *            An array lists of partition IDs
	 * @param desiredState
	 *            Desired arming state
	 * @param comingFrom
	 *            The class where arming command request was called.
	 */
	public SendArmingCommandForPartitionsRequestListener(SendArmingCommandForPartitionsRequest request, AlarmApplication application, ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, String comingFrom) {
		// Empty bypass lists make mPollingForBypass false, so only security polling starts.
		this(request, application, partitionIds, desiredState, new ArrayList<Integer>(), new ArrayList<Integer>(), comingFrom);
	}

	/**
	 * Constructor 2
	 *
	 * @param request The request object.
	 * @param application The {@link AlarmApplication} to use.
	 * @param partitions An array lists of partition IDs
	 * @param desiredState Desired arming state
	 * @param sensorsToBypassIds Sensor Ids to bypass
	 * @param sensorsToUnbypassIds Sensor Ids to unbypass
	 * @param comingFrom The class where arming command request was called.
	 */
	public SendArmingCommandForPartitionsRequestListener(SendArmingCommandForPartitionsRequest request, AlarmApplication application,
																											 ArrayList<Integer> partitions, ArmingStateEnum desiredState,
																											 ArrayList<Integer> sensorsToBypassIds, ArrayList<Integer> sensorsToUnbypassIds,
																											 String comingFrom) {
		super(request, application);

		mPartitions = partitions;
		mDesiredState = desiredState;
		mComingFrom = comingFrom;

		// The lists are kept by reference, not copied. mPollingForBypass is computed once, just
		// below, so changing the lists later does not change that flag.
		mSensorsToBypass = sensorsToBypassIds;
		mSensorsToUnbypass = sensorsToUnbypassIds;
		// A null list counts the same as an empty one. The flag is true when at least one sensor
		// is to be bypassed or unbypassed.
		mPollingForBypass = (mSensorsToBypass != null && mSensorsToBypass.size() > 0) || (mSensorsToUnbypass != null && mSensorsToUnbypass.size() > 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void notifyTokenValid(SendArmingCommandForPartitionsResponse response) {

		// Security polling always starts, and the bypass flag travels in its extras so that
		// polling knows a bypass change is pending.
		Bundle extras  = new Bundle();
		extras.putBoolean("EXTRA_POLLING_FOR_BYPASS", mPollingForBypass);
		mApplication.getUberPollingManager().startPollingSecurity(mPartitions, mDesiredState, getCustomerId(), mComingFrom, extras);

		// Bypass polling starts only when at least one list is non-empty, and it gets both lists
		// even if one of them is null or empty.
		if (mPollingForBypass) {
			mApplication.getUberPollingManager().startPollingBypass(mSensorsToBypass, mSensorsToUnbypass, getCustomerId());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doRequestFinished() {
		// Do nothing
	}
}
