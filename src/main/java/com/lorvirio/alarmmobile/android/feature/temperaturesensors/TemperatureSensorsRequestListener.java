package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

import java.util.ArrayList;

/**
 * Polls the thermostat list for remote temperature sensors whose update command is pending. Each
 * reply is cached and handed on as usual; while one of the followed sensors still reports a sent
 * update command, the list is asked for again a little later, up to MAX_POLLS times. A failed
 * connection ends the polling.
 */
public class TemperatureSensorsRequestListener extends BaseModelRequestListener<GetThermostatsListResponse> {

    private static final long POLLING_INTERVAL_MS = 5000;

    private static final int MAX_POLLS = 24;

    private final ArrayList<Integer> mSensorIds;

    private final int mPollNumber;

    /**
     * @param sensorIds the device ids of the sensors that wait for their update
     */
    public TemperatureSensorsRequestListener(ThermostatsListRequest request, AlarmApplication application,
                                             ArrayList<Integer> sensorIds) {
        this(request, application, sensorIds, 1);
    }

    private TemperatureSensorsRequestListener(ThermostatsListRequest request, AlarmApplication application,
                                              ArrayList<Integer> sensorIds, int pollNumber) {
        super(request, application);
        mSensorIds = sensorIds;
        mPollNumber = pollNumber;
    }

    @Override
    protected void notifyTokenValid(GetThermostatsListResponse response) {
        super.notifyTokenValid(response);

        ArrayList<Integer> stillPending = new ArrayList<>();
        for (RemoteTemperatureSensorItem sensor : response.getRemoteTemperatureSensorsList()) {
            if (sensor.updateCommandWasSent() && mSensorIds.contains(sensor.getDeviceId())) {
                stillPending.add(sensor.getDeviceId());
            }
        }

        if (!stillPending.isEmpty() && mPollNumber < MAX_POLLS) {
            pollAgain(stillPending);
        }
    }

    private void pollAgain(final ArrayList<Integer> sensorIds) {
        final int customerId = getCustomerId();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ThermostatsListRequest request = new ThermostatsListRequest(customerId, false, false);
                request.setListener(new TemperatureSensorsRequestListener(request, mApplication, sensorIds, mPollNumber + 1));
                mApplication.getRequestProcessor().queueRequest(request);
            }
        }, POLLING_INTERVAL_MS);
    }
}
