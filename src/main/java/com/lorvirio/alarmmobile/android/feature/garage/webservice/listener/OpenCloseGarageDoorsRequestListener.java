/*
 * Handles the reply to a request that opens or closes garage doors. The constructor keeps the door
 * ids, the target state and the caller tag. Once the base listener reports a valid token, these
 * values and the customer id go to the application's polling manager, which polls the doors toward
 * that state.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.OpenCloseGarageDoorsResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.ArrayList;

public class OpenCloseGarageDoorsRequestListener extends
		BaseModelRequestListener<OpenCloseGarageDoorsResponse> {

	private ArrayList<Integer> mGarageDoorIds;

	private int mDesiredState;

	private String mComingFrom;

	public OpenCloseGarageDoorsRequestListener(BaseTokenRequest request,
			AlarmApplication appInstance, ArrayList<Integer> garageDoorIds,
			int desiredState, String comingFrom) {
		super(request, appInstance);

		mGarageDoorIds = garageDoorIds;
		mDesiredState = desiredState;
		mComingFrom = comingFrom;

	}

	@Override
	protected void notifyTokenValid(OpenCloseGarageDoorsResponse response) {

		// No field of the response is read; polling the doors is what follows the change.
		mApplication.getUberPollingManager()
				.startPollingGarageDoors(mGarageDoorIds, mDesiredState,
						getCustomerId(), mComingFrom);

	}

	@Override
	protected void doRequestFinished() {

	}

}
