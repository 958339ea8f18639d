/*
 * Runs the geofence crossing job against the server that AppHarness starts for each test. After
 * the demo sign-in, the test schedules a FirebaseJobDispatcher job for FenceCrossedRequestService
 * whose extras describe one crossing. It lets PushHarness run the service the job starts and waits
 * until that service stops itself. It then reads what reached the server: the FenceCrossed request
 * and the crossing stored on customer 1001, whose fields are held as strings. A second run finds
 * no service to start.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.lorvirio.alarmmobile.android.feature.geoservices.service.FenceCrossedRequestService;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/**
 * The geofence job: a crossing the geofencing code schedules is reported to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceJobTest
{
    /**
     * Started in setUp and stopped in tearDown, so no request or stored crossing carries over
     * between tests.
     */
    private StandInServer mServer;

    @Before
    public void setUp()
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void crossingJobPostsTheCrossingAndFinishes() throws Exception
    {
        AppHarness.signInAsDemo();
        Bundle crossing = new Bundle();
        crossing.putString("EXTRA_DEVICE_UID", "phone-1");
        crossing.putLong("EXTRA_FENCE_ID", 77L);
        crossing.putInt("EXTRA_DIRECTION", 2);
        crossing.putDouble("EXTRA_LATITUDE", 47.61);
        crossing.putDouble("EXTRA_LONGITUDE", -122.33);
        crossing.putFloat("EXTRA_ACCURACY", 12.5f);
        // Milliseconds since the epoch; the request carries this time as a date-time string to the
        // second.
        crossing.putLong("EXTRA_DATE_LONG", 1715759409000L);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(RuntimeEnvironment.getApplication()));
        // mustSchedule throws if the dispatcher cannot schedule the job, so a failed scheduling
        // ends the test here.
        dispatcher.mustSchedule(dispatcher.newJobBuilder().setService(FenceCrossedRequestService.class).setTag("fence-77")
                .setExtras(crossing).build());

        FenceCrossedRequestService job = PushHarness.runStartedService(FenceCrossedRequestService.class);

        // The request and the stored crossing are read only once the service has stopped itself.
        AppHarness.waitFor(() -> Shadows.shadowOf(job).isStoppedBySelf());
        Map<String, String> request = mServer.getRequests("FenceCrossed").get(0);
        // The request's CustomerId is -1 even though the crossing is stored under customer 1001.
        assertEquals("-1", request.get("CustomerId"));
        assertEquals("2024-05-15T07:50:09", request.get("CrossedDate"));
        List<Map<String, Object>> crossings = mServer.getHome().getCustomer(1001).getList("fenceCrossings");
        assertEquals(1, crossings.size());
        assertEquals("phone-1", crossings.get(0).get("deviceUid"));
        assertEquals("77", crossings.get(0).get("fenceId"));
        assertEquals("2", crossings.get(0).get("direction"));
        assertEquals("47.61", crossings.get(0).get("latitude"));
        assertEquals("12.5", crossings.get(0).get("accuracy"));
        // The job ran once and is finished, so no further service is started.
        assertNull(PushHarness.runStartedService(FenceCrossedRequestService.class));
    }
}
