/*
 * Runs one job per geofence crossing. When geofencing is enabled, it rebuilds a
 * FenceCrossedRequest from the job's extras and queues it through the geo request processor. The
 * job stays open until the inner listener calls jobFinished on success, authentication failure or
 * HTTP failure. The job parameters are kept in a field so that this later callback can finish the
 * same job.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.GeoUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener.BaseGeoFenceRequestListener;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.FenceCrossedRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Date;

public class FenceCrossedRequestService extends JobService {
    /**
     * Set at the start of each job and read by the listener callbacks when the request ends.
     */
    private JobParameters mJobParameters;

    @Override
    public boolean onStartJob(JobParameters job) {
        AlarmLogger.d("onStartJob");
        mJobParameters = job;

        boolean fenceCrossedRequestStarted;
        // With geofencing off, the geofence manager is destroyed and false is returned, which
        // tells the dispatcher the job is already done, so no request is sent.
        if (!GeoUtils.isGeofencingEnabled(getAlarmApplication())) {
            GeofenceManager.getInstance().destroy();
            fenceCrossedRequestStarted = false;
        } else {
            AlarmLogger.d("Making FenceCrossedRequest for fence: " + mJobParameters.getExtras().getLong("EXTRA_FENCE_ID"));

            // Bundle getters return zero or null for a missing key, so absent extras become, for
            // example, a fence id of 0 or a null device id rather than an error.
            Bundle params = mJobParameters.getExtras();

            FenceCrossedRequest fenceCrossedRequest = new FenceCrossedRequest(
                    params.getString("EXTRA_DEVICE_UID"), VersionUtils.getHaiku(),
                    AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getGeoFencePassword(),
                    params.getLong("EXTRA_FENCE_ID"),
                    params.getInt("EXTRA_DIRECTION"),
                    params.getDouble("EXTRA_LATITUDE"),
                    params.getDouble("EXTRA_LONGITUDE"),
                    params.getFloat("EXTRA_ACCURACY"),
                    new Date(params.getLong("EXTRA_DATE_LONG")));

            fenceCrossedRequest.setListener(new FenceCrossedRequestListener());

            // Send the request to the server.
            GeoUtils.buildRequestProcessor(this)
                    .queueRequest(fenceCrossedRequest);

            // Returning true keeps the job running, so one of the listener callbacks must end it
            // with jobFinished.
            fenceCrossedRequestStarted = true;
        }

        return fenceCrossedRequestStarted;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False asks the dispatcher not to retry a job that is stopped before its request ends.
        return false;
    }

    private AlarmApplication getAlarmApplication() {
        return (AlarmApplication) getApplication();
    }

    private class FenceCrossedRequestListener extends BaseGeoFenceRequestListener<FenceCrossedResponse> {

        @Override
        protected void notifySuccess(FenceCrossedResponse response) {
            // Every outcome passes false to jobFinished, so no crossing is rescheduled, whether it
            // succeeded or failed.
            jobFinished(mJobParameters, false);
        }

        @Override
        protected void notifyAuthenticationFailure(FenceCrossedResponse response) {
            AlarmLogger.w("FenceCrossed authentication failed");
            jobFinished(mJobParameters, false);
        }

        @Override
        public void notifyHttpRequestFailed() {
            super.notifyHttpRequestFailed();
            AlarmLogger.i("FenceCrossed request failed");
            jobFinished(mJobParameters, false);
        }
    }
}
