/*
 * Handles the reply to a lock or unlock command by starting a lock polling run. The constructor
 * keeps the lock ids, desired state and source string. On a valid token, a non-empty error message
 * goes to the base handling, and polling then starts with the saved values and the customer id.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.response.LockUnlockLocksResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.ArrayList;

/**
 * Class LockUnlockLocksRequestListener.
 */
public class LockUnlockLocksRequestListener extends BaseModelRequestListener<LockUnlockLocksResponse> {

	private ArrayList<Integer> mLockIds;
	private int mDesiredState;
	private String mComingFrom;

	public LockUnlockLocksRequestListener(BaseTokenRequest poRequest, AlarmApplication poAlarmApplication, ArrayList<Integer> lockIds, int desiredState, String comingFrom) {
		super(poRequest, poAlarmApplication);

		mLockIds = lockIds;
		mDesiredState = desiredState;
		mComingFrom = comingFrom;
	}

	/* (non-Javadoc)
	 * @see com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener#notifyTokenValid(com.lorvirio.alarmmobile.android.webservice.response.BaseTokenResponse)
	 */
	@Override
	protected void notifyTokenValid(LockUnlockLocksResponse poResponse) {
		
		// Base handling runs only when the server sent an error message; a reply without one skips
		// it.
		if (!StringUtils.isNullOrEmpty(poResponse.getErrorMessage())) {
			super.notifyTokenValid(poResponse);
		}

		// Runs whether or not an error message was present.
		mApplication.getUberPollingManager().startPollingLocks(mLockIds, mDesiredState, getCustomerId(), mComingFrom);
	}

	/* (non-Javadoc)
	 * @see com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener#doRequestFinished()
	 */
	@Override
	protected void doRequestFinished() {
		// Does Nothing
	}
}
