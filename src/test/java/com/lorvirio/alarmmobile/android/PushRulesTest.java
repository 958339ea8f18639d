/*
 * Pins down the push rules one table row or one timing step at a time. Each test signs in to the
 * demo account on its own StandInServer. The buttons helper delivers a push built from a few
 * fields and returns its button labels, so the first tests read as a table of inputs and expected
 * buttons. The image tests drive the clock with ShadowLooper: assertNoJobWithin advances time and
 * checks that no image job started early, while runImageJob requires one to start and waits until
 * it stops itself. Together they measure each retry interval to the second.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.lorvirio.alarmmobile.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The rules the push path rests on: the buttons each event and device type gets, the permission
 * checks that hide them, the background post of a payload button, and the back-off of a rich
 * push whose image does not load.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest
{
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
    public void buttonsFollowTheActionableTypeEventAndDeviceType() throws Exception
    {
        AppHarness.signInAsDemo();
        // Two generic buttons given as JSON; when actionable type 12 carries them, their
        // ButtonText values become the labels.
        String snooze = "[{\"ButtonText\":\"Snooze\",\"ActionType\":3,\"ActionId\":5},{\"ButtonText\":\"Details\",\"ActionType\":2,\"ActionId\":37}]";
        // Each row gives customer, actionable type, event, device type, device id and buttons
        // JSON, and a null drops that field from the push.
        assertEquals(Arrays.asList("Lock"), buttons("1001", "1", "101", "21", "11", null));
        assertEquals(Arrays.asList("Close"), buttons("1001", "2", "101", "36", "21", null));
        assertEquals(Arrays.asList("Close", "More Options"), buttons("1001", "6", "101", "36", "21", null));
        // This row has the same actionable type as the Close row above, but device type 21 instead
        // of 36 and no buttons come back, so the device type takes part in choosing them.
        assertEquals(Collections.emptyList(), buttons("1001", "2", "101", "21", "11", null));
        assertEquals(Arrays.asList("Arm Stay", "Arm Away"), buttons("1001", "3", "74", "18", "1", null));
        // Without a device id, the arming push gets no arm buttons.
        assertEquals(Collections.emptyList(), buttons("1001", "3", "74", "18", null, null));
        assertEquals(Arrays.asList("More Options"), buttons("1001", "7", "74", "18", "1", null));
        assertEquals(Arrays.asList("More Options"), buttons("1001", "4", "74", "18", "1", null));
        assertEquals(Arrays.asList("Answer"), buttons("1001", "8", "136", "11", "61", null));
        assertEquals(Arrays.asList("Start Video"), buttons("1001", "9", "15", "11", "61", null));
        assertEquals(Arrays.asList("Snooze", "Details"), buttons("1001", "12", "74", "18", "1", snooze));
        // Actionable type 12 without a buttons JSON, and a push with no actionable type at all,
        // both show no buttons.
        assertEquals(Collections.emptyList(), buttons("1001", "12", "74", "18", "1", null));
        assertEquals(Collections.emptyList(), buttons("1001", null, "74", "18", "1", null));
    }

    @Test
    public void buttonsNeedWritePermissionOnThePushedCustomer() throws Exception
    {
        AppHarness.signInAsDemo();

        // Lake House lets the demo user see its arming and locks, not command them.
        assertEquals(Collections.emptyList(), buttons("1002", "3", "74", "18", "101", null));
        // getSavedIntent exposes the intent wrapped in the tap's PendingIntent, where the screen
        // to open travels as ACTIVITY_TO_LAUNCH.
        Intent tap = Shadows.shadowOf(PushHarness.notification().contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra("ACTIVITY_TO_LAUNCH", -1));
        assertEquals(Collections.emptyList(), buttons("1002", "1", "101", "21", "111", null));

        // A customer this login does not have gets a plain notification that opens by its event.
        PushHarness.deliver("ActionableNotificationType", "3", "EventTypeId", "74", "CustomerId", "3000", "DeviceType", "18",
                "DeviceId", "1", "Subject", "Armed", "Body", "");
        assertEquals(Collections.emptyList(), PushHarness.buttons(PushHarness.notification()));
        tap = Shadows.shadowOf(PushHarness.notification().contentIntent).getSavedIntent();
        // For customer 3000, who is not in this login, the launch value is 2, against the 1 seen
        // for the lake house above.
        assertEquals(2, tap.getIntExtra("ACTIVITY_TO_LAUNCH", -1));
    }

    @Test
    public void payloadButtonPostsItsActionWithThePushAndShowsTheResult() throws Exception
    {
        AppHarness.signInAsDemo();
        PushHarness.deliver("ActionableNotificationType", "12", "EventTypeId", "53", "CustomerId", "1001", "DeviceId", "21",
                "Subject", "Garage Door", "Body", "The garage door has been open for an hour.",
                "GenericButtonsForNotificationsJson", "[{\"ButtonText\":\"Snooze\",\"ActionType\":3,\"ActionId\":5}]");

        PushHarness.button(PushHarness.notification(), "Snooze").send();
        PushHarness.runStartedService(ActionableNotificationService.class);

        AppHarness.waitFor(() -> "The command was carried out.".equals(PushHarness.text(PushHarness.notification())));
        // The press is recorded on customer 1001 with ActionId 5 from the button JSON and device
        // 21 from the push. The push data itself is kept as a JSON payload whose data object still
        // holds EventTypeId 53.
        Map<String, Object> post = mServer.getHome().getCustomer(1001).getList("notificationPosts").get(0);
        assertEquals("5", post.get("actionId"));
        assertEquals("21", post.get("deviceId"));
        assertEquals("53", new JSONObject(String.valueOf(post.get("payload"))).getJSONObject("data").getString("EventTypeId"));
    }

    @Test
    public void imageThatDoesNotLoadShowsTheTextAndIsRetriedWithAGrowingBackOff() throws Exception
    {
        AppHarness.signInAsDemo();
        deliverImagePush("garage");
        // Customer 1001 has no push image named garage yet, so the first run fails and falls back
        // to a text notification without a picture.
        runImageJob();
        Notification text = PushHarness.notification();
        assertEquals("Garage Door", PushHarness.title(text));
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));

        // Worked timing: 29 seconds pass with no job, the helper adds one more second, and the
        // next runImageJob finds the job, so the first retry comes at 30 seconds. The next step
        // measures 60 seconds, double the first.
        assertNoJobWithin(29);
        runImageJob();
        assertNoJobWithin(59);
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("name", "garage");
        image.put("colour", "#795548");
        // Adding a garage entry to the customer's pushImages lets the third run load the image.
        mServer.getHome().getCustomer(1001).getList("pushImages").add(image);
        runImageJob();

        assertNotNull(PushHarness.notification().extras.get(Notification.EXTRA_PICTURE));
        // After a success, no retry starts within the next hour.
        assertNoJobWithin(3600);
    }

    @Test
    public void swipingTheTextNotificationAwayStopsTheRetries() throws Exception
    {
        AppHarness.signInAsDemo();
        deliverImagePush("driveway");
        runImageJob();

        // Sending deleteIntent is what a swipe does, and idling the main looper delivers it.
        PushHarness.notification().deleteIntent.send();
        ShadowLooper.idleMainLooper();

        // The retry already due still runs once; it fails and asks for no other.
        assertNoJobWithin(29);
        runImageJob();
        // The last failing run schedules nothing within an hour.
        assertNoJobWithin(3600);
    }

    @Test
    public void aRunStoppedBeforeItsImageCameIsRunAgainAndShowsTheTextWhenTheImageFails() throws Exception
    {
        AppHarness.signInAsDemo();
        deliverImagePush("garage");
        ShadowLooper.idleMainLooper();
        // Takes the service intent that the delivery started and builds the service by hand, so
        // the test decides when it starts and when it is stopped.
        Intent run = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start id 1 for the first run; the rerun below uses start id 2 on a new instance built
        // from the same intent.
        AlarmFirebaseNotificationJobService stopped = Robolectric.buildService(AlarmFirebaseNotificationJobService.class, run)
                .create().startCommand(0, 1).get();
        // In JobService terms, returning true from onStopJob asks for the job to be rescheduled.
        assertTrue("the system runs it again", stopped.onStopJob(null));
        AlarmFirebaseNotificationJobService again = Robolectric.buildService(AlarmFirebaseNotificationJobService.class, run)
                .create().startCommand(0, 2).get();

        // The rerun still cannot load garage, so it posts the text notification and stops itself.
        AppHarness.waitFor(() -> Shadows.shadowOf(again).isStoppedBySelf());
        Notification text = PushHarness.notification();
        assertNotNull("the text is shown", text);
        assertEquals("Garage Door", PushHarness.title(text));
    }

    /**
     * Delivers a push (null leaves a field out) and returns the buttons of its notification.
     */
    private List<String> buttons(String customer, String actionableType, String event, String deviceType, String deviceId,
                                 String buttonsJson)
    {
        // The Subject is built from the event id and the Body left empty, since only the buttons
        // are compared.
        PushHarness.deliver("ActionableNotificationType", actionableType, "EventTypeId", event, "CustomerId", customer,
                "DeviceType", deviceType, "DeviceId", deviceId, "Subject", "Event " + event, "Body", "",
                "GenericButtonsForNotificationsJson", buttonsJson);
        return PushHarness.buttons(PushHarness.notification());
    }

    /**
     * Delivers a rich push whose image is customer 1001's push image of this name.
     */
    private void deliverImagePush(String imageName)
    {
        PushHarness.deliver("EventTypeId", "53", "CustomerId", "1001", "Subject", "Garage Door", "Body", "The garage door opened.",
                "DownloadImageFromUrlPreAction", "{\"ImageUrl\":\"" + mServer.getUrl() + "/push/image/1001/" + imageName + ".png\"}");
    }

    /**
     * Lets the job dispatcher start the image job, runs it and waits until it finished.
     */
    private void runImageJob() throws Exception
    {
        // runStartedService gives null when no image job was started, and the assertion turns that
        // into a failure with a readable message.
        AlarmFirebaseNotificationJobService job = PushHarness.runStartedService(AlarmFirebaseNotificationJobService.class);
        assertNotNull("The image job did not run", job);
        // Waiting for the job to stop itself means its notification is final before callers
        // inspect it.
        AppHarness.waitFor(() -> Shadows.shadowOf(job).isStoppedBySelf());
    }

    /**
     * Lets this many seconds pass, then lets the next second pass: the image job must not start
     * before.
     */
    private void assertNoJobWithin(int seconds)
    {
        // Advances the main looper clock by the given seconds, so a job due within that span would
        // already have been started and caught by the null check.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        assertNull(PushHarness.runStartedService(AlarmFirebaseNotificationJobService.class));
        // The extra second brings the total to seconds plus one, the moment the caller expects the
        // job to be due; for example, 29 leaves the clock 30 seconds on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
