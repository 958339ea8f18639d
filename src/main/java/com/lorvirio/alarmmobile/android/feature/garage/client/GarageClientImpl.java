/*
 * Sends an open or close command for a single garage door. The device id goes into a one-element
 * list, and the request is queued with an OpenCloseGarageDoorsRequestListener given the same ids
 * and state. The action is then recorded for analytics. isUpdateRelevant lets through only updates
 * from the door list request and the open/close request.
 */
package com.lorvirio.alarmmobile.android.feature.garage.client;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

/**
 * Garage client of the home view: follows the garage door list and the open/close commands.
 */
public class GarageClientImpl extends AlarmClientImpl implements GarageClient {

    public GarageClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // requestClass must be the canonical class name; any other string, including null, gives
        // false.
        return GarageDoorsListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void openCloseSingleGarageDoor(int desiredState, int customerId, int deviceId, boolean addToPendingCommands) {
        ArrayList<Integer> garageDoorIds = new ArrayList<>();
        // The request takes a list of doors, so the single door is wrapped in one.
        garageDoorIds.add(deviceId);

        OpenCloseGarageDoorsRequest request = new OpenCloseGarageDoorsRequest(customerId, garageDoorIds, desiredState, addToPendingCommands);
        queueBaseModelRequest(request, new OpenCloseGarageDoorsRequestListener(request, mAlarmApplication, garageDoorIds, desiredState, "Home View"));

        // Logged when the command is queued rather than in the listener, so it records the tap
        // whatever the reply. Any state other than 3 counts as "Close": 3 logs "Open" and 2 logs
        // "Close".
        ADCAnalyticsUtilsActions.feature("Garage Doors", "Home View", desiredState == 3 ? "Open" : "Close");
    }
}
