/*
 * Drives push messages through the app under Robolectric against a StandInServer, then checks what
 * the user and the server see. Each test signs in or opens the dashboard, hands
 * PushHarness.deliver alternating keys and values as the push's data, and reads back the posted
 * notification's title, text, buttons, channel and intents. Button presses and rich-push images
 * take effect only after the test runs the started service with runStartedService. Taps go through
 * tapAndSignIn, whose MainActivity either shows the target fragment itself or starts another
 * activity, and startedBy recovers that intent. Server effects are read from the recorded requests
 * and from the demo home's customer maps.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.security.view.SecurityFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveMultipleCamerasFragment;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.request.AcknowledgePushNotificationRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberUpdatePushDeviceTokenRequest;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Push notifications as the messaging host delivers them: the notification a message shows, the
 * image job of a rich push, a button's command, a tap into the app and a new push token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest
{
    /**
     * Replaced in setUp before each test and stopped in tearDown after it, so each test reads
     * requests and customer data from the server it started.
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
    public void armingPushShowsItsTextAlarmSoundAndArmButtonsAndIsAcknowledged() throws Exception
    {
        AppHarness.signInAsDemo();
        // The counter is set up before the push is delivered, so the acknowledgement the push
        // triggers is counted; push-7 is the token from AcknowledgePushPreAction that the server
        // must record.
        AtomicInteger acknowledged = PushHarness.countReplies(AcknowledgePushNotificationRequest.class);

        PushHarness.deliver("EventTypeId", "74", "ActionableNotificationType", "3", "CustomerId", "1001", "DeviceId", "1",
                "DeviceType", "18", "Sound", "1", "Subject", "Home is not armed", "Body", "Everyone has left Home.",
                "AcknowledgePushPreAction", "{\"Token\":\"push-7\"}");

        Notification notification = PushHarness.notification();
        assertEquals("Home is not armed", PushHarness.title(notification));
        assertEquals("Everyone has left Home.", PushHarness.text(notification));
        assertEquals(Arrays.asList("Arm Stay", "Arm Away"), PushHarness.buttons(notification));
        // Notification sound is set on the channel on current Android versions, so the Sound flag
        // is checked through the channel the notification was posted to; the expected URI is the
        // app's raw alarm_sound resource.
        assertEquals("android.resource://com.lorvirio.alarmmobile.android.frontpoint/raw/alarm_sound",
                String.valueOf(PushHarness.notificationManager().getNotificationChannel(notification.getChannelId()).getSound()));
        // The acknowledgement arrives asynchronously, so the test waits for exactly one reply
        // before reading the token that the demo home stored for customer 1001.
        AppHarness.waitFor(() -> acknowledged.get() == 1);
        assertEquals("push-7", customer(1001).getList("pushAcknowledgements").get(0).get("token"));
    }

    @Test
    public void imagePushShowsTheImageTheJobLoadsFromTheServer() throws Exception
    {
        AppHarness.signInAsDemo();
        PushHarness.deliver("EventTypeId", "15", "CustomerId", "1001", "Subject", "Front Porch Camera", "Body", "Motion at the front porch.",
                "DownloadImageFromUrlPreAction", "{\"ImageUrl\":\"" + mServer.getUrl() + "/push/image/1001/front-porch.png\","
                        + "\"ThumbnailCropXStartPercentage\":25,\"ThumbnailCropWidthPercentage\":50}");
        // A push with DownloadImageFromUrlPreAction posts nothing on delivery; its notification
        // appears only once the image job has run.
        assertNull(PushHarness.notification());

        AlarmFirebaseNotificationJobService job = PushHarness.runStartedService(AlarmFirebaseNotificationJobService.class);
        AppHarness.waitFor(() -> PushHarness.notification() != null);
        Notification notification = PushHarness.notification();
        assertEquals("Front Porch Camera", PushHarness.title(notification));
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The expected 24 by 48 size comes from the job applying the push's crop percentages
        // (start 25, width 50) to the served front-porch image.
        assertEquals(24, picture.getWidth());
        assertEquals(48, picture.getHeight());
        // The job stops itself once it posts the notification, and the following null check shows
        // it queued no further run.
        assertTrue(Shadows.shadowOf(job).isStoppedBySelf());
        assertNull(PushHarness.runStartedService(AlarmFirebaseNotificationJobService.class));
    }

    @Test
    public void armAwayButtonArmsThePartitionAndShowsTheResult() throws Exception
    {
        AppHarness.signInAsDemo();
        PushHarness.deliver("EventTypeId", "74", "ActionableNotificationType", "3", "CustomerId", "1001", "DeviceId", "1",
                "DeviceType", "18", "Subject", "Home is not armed", "Body", "Everyone has left Home.");

        // Sending the button's intent starts ActionableNotificationService, and the test then runs
        // that service itself.
        PushHarness.button(PushHarness.notification(), "Arm Away").send();
        ActionableNotificationService service = PushHarness.runStartedService(ActionableNotificationService.class);

        // The result replaces the notification: its title becomes the pressed button's label and
        // its text the outcome.
        AppHarness.waitWithTimePassing(() -> "Arm Away".equals(PushHarness.title(PushHarness.notification())));
        assertEquals("The command was carried out.", PushHarness.text(PushHarness.notification()));
        // The Arm Away press is expected to reach the server as one SendArmingCommandForPartitions
        // request for partition 1 with ArmingState 3. The customer's first partition then holds
        // that same state.
        Map<String, String> command = mServer.getRequests("SendArmingCommandForPartitions").get(0);
        assertEquals("1", command.get("Partitions"));
        assertEquals("3", command.get("ArmingState"));
        assertEquals(3, ((Number) customer(1001).getList("partitions").get(0).get("as")).intValue());
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void armButtonOfACustomerWithoutPartitionsReportsThatTheCommandFailed() throws Exception
    {
        AppHarness.signInAsDemo();
        // With the partition list emptied, the press must end in the failure text, and the final
        // assertion checks that no arming request was sent.
        customer(1001).getList("partitions").clear();
        PushHarness.deliver("EventTypeId", "74", "ActionableNotificationType", "3", "CustomerId", "1001", "DeviceId", "1",
                "DeviceType", "18", "Subject", "Home is not armed", "Body", "Everyone has left Home.");

        PushHarness.button(PushHarness.notification(), "Arm Away").send();
        PushHarness.runStartedService(ActionableNotificationService.class);

        AppHarness.waitFor(() -> "The command could not be sent. Please try again.".equals(PushHarness.text(PushHarness.notification())));
        assertTrue(mServer.getRequests("SendArmingCommandForPartitions").isEmpty());
    }

    @Test
    public void imageSensorPushWhoseSubjectHasNoColonIsShown() throws Exception
    {
        AppHarness.signInAsDemo();
        PushHarness.deliver("EventTypeId", "99", "CustomerId", "1001", "Subject", "Garage Image Sensor", "Body", "An image was taken.");
        // The subject has no colon, and the test expects it as the title unchanged.
        assertEquals("Garage Image Sensor", PushHarness.title(PushHarness.notification()));
    }

    @Test
    public void tappingAPushOpensItsScreenForItsCustomerAfterSignIn() throws Exception
    {
        AppHarness.signInAsDemo();
        PushHarness.deliver("EventTypeId", "74", "CustomerId", "1002", "Subject", "Lake House", "Body", "Lake House was armed away.");

        // The tap must make the push's customer, 1002, the selected one and show the security
        // fragment, whose view then shows that customer's Armed Away state.
        MainActivity main = PushHarness.tapAndSignIn(PushHarness.notification().contentIntent);

        assertTrue(main.getActiveFragment() instanceof SecurityFragment);
        assertEquals(1002, AlarmMobile.getApplicationInstance().getSelectedCustomerId());
        AppHarness.waitFor(() -> AppHarness.texts(main.getActiveFragment().getView()).contains("Armed Away"));

        // A doorbell push opens that doorbell's own screen; one naming no doorbell closes it.
        PushHarness.deliver("ActionableNotificationType", "8", "EventTypeId", "15", "CustomerId", "1001", "DeviceId", "63",
                "DeviceType", "11", "Subject", "Front Door Doorbell", "Body", "Someone is at the front door.");
        // The tap does not show the doorbell directly. MainActivity starts DoorbellStreamActivity,
        // and startedBy hands that intent to a freshly built activity so the test can check its
        // name view.
        DoorbellStreamActivity doorbell = Robolectric.buildActivity(DoorbellStreamActivity.class,
                startedBy(PushHarness.tapAndSignIn(PushHarness.notification().contentIntent), DoorbellStreamActivity.class)).setup().get();
        assertEquals("Front Door Doorbell", ((TextView) doorbell.findViewById(R.id.doorbell_stream_name)).getText().toString());
        PushHarness.deliver("ActionableNotificationType", "9", "EventTypeId", "15", "CustomerId", "1001", "DeviceId", "64",
                "DeviceType", "11", "Subject", "Doorbell", "Body", "Someone is at the door.");
        assertTrue(Robolectric.buildActivity(DoorbellStreamActivity.class,
                startedBy(PushHarness.tapAndSignIn(PushHarness.notification().contentIntent), DoorbellStreamActivity.class)).setup().get().isFinishing());

        // A live video push opens its camera alone over the whole display, with its sound or muted.
        PushHarness.deliver("ActionableNotificationType", "4000", "MobileActionType", "4", "EventTypeId", "15", "CustomerId", "1001",
                "DeviceId", "62", "DeviceType", "11", "Subject", "Backyard Camera", "Body", "Motion in the backyard.");
        // With MobileActionType 4, the camera is expected to play with its speaker set on.
        playsAloneWithItsSpeaker("Backyard Camera", LiveVideoHarness.BACKYARD, "on");
        // (The front porch camera streams MJPEG, whose video carries no sound.)
        PushHarness.deliver("MobileActionType", "5", "EventTypeId", "15", "CustomerId", "1001", "DeviceId", "62",
                "DeviceType", "11", "Subject", "Backyard Camera", "Body", "Motion in the backyard.");
        // Same camera and device as the push above, but with MobileActionType 5 the stream is
        // expected to leave the speaker off.
        playsAloneWithItsSpeaker("Backyard Camera", LiveVideoHarness.BACKYARD, "off");

        // A video event opens the video screen, and a clip of an event the saved clips screen.
        PushHarness.deliver("EventTypeId", "5", "CustomerId", "1001", "DeviceId", "61", "Subject", "Front Porch Camera", "Body", "Video event.");
        // Event 5 lands on the live cameras fragment inside MainActivity itself; event 71 with a
        // CorrelatedId lands on the saved clips fragment.
        assertTrue(PushHarness.tapAndSignIn(PushHarness.notification().contentIntent).getActiveFragment() instanceof LiveMultipleCamerasFragment);
        PushHarness.deliver("EventTypeId", "71", "CustomerId", "1001", "DeviceId", "61", "CorrelatedId", "501",
                "Subject", "Front Porch Camera", "Body", "A clip was recorded.");
        assertTrue(PushHarness.tapAndSignIn(PushHarness.notification().contentIntent).getActiveFragment() instanceof SavedClipsVideoFragment);
    }

    /**
     * Taps the push shown, which opens the camera alone over the whole display; plays it, checks
     * the speaker the stream set on the camera, and leaves.
     */
    private void playsAloneWithItsSpeaker(String cameraName, String mac, String speaker) throws Exception
    {
        // The fullscreen activity is built from the intent that MainActivity started, so it
        // receives the extras that the tap passed on.
        ActivityController<LandscapeFullscreenActivity> fullscreen = Robolectric.buildActivity(LandscapeFullscreenActivity.class,
                startedBy(PushHarness.tapAndSignIn(PushHarness.notification().contentIntent), LandscapeFullscreenActivity.class)).setup();
        final View screen = fullscreen.get().getActiveFragment().getView();
        // The camera's page must exist in the fullscreen fragment before the test counts spinner
        // entries or presses play.
        AppHarness.waitWithTimePassing(() -> LiveVideoHarness.page(screen, cameraName) != null);
        // A spinner with a single entry shows that only the pushed camera is offered.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.video_camera_spinner)).getCount());
        LiveVideoHarness.play(LiveVideoHarness.page(screen, cameraName));
        // Exactly one stream must have been opened for this camera's MAC before the speaker is
        // read.
        AppHarness.waitWithTimePassing(() -> LiveVideoHarness.streams(mServer, mac) == 1);
        AppHarness.waitWithTimePassing(() ->
        {
            // Holds the server's monitor while reading the camera map, so the read synchronizes
            // with any server code that locks mServer while writing.
            synchronized (mServer)
            {
                return speaker.equals(LiveVideoHarness.camera(mServer, mac).get("speaker"));
            }
        });
        LiveVideoHarness.leave(fullscreen, mServer);
    }

    private static Intent startedBy(MainActivity main, Class<?> screen)
    {
        // Tapping a push goes through MainActivity, which starts the target screen; the assertion
        // fails at once if the tap started a different activity.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void newPushTokenIsSentWhenTheDeviceIsSubscribed() throws Exception
    {
        // The push settings screen loads the subscription and hands it to the push manager.
        MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_push);
        // onNewToken is called only after the push manager holds the loaded settings, which is the
        // subscribed state the test name requires.
        AppHarness.waitFor(() -> AlarmMobile.getApplicationInstance().getPushManager().getPushNotificationSettingsResponse() != null);
        AtomicInteger updated = PushHarness.countReplies(UberUpdatePushDeviceTokenRequest.class);

        // Robolectric creates the messaging service, and the test calls onNewToken on it directly.
        Robolectric.setupService(AlarmFirebaseMessagingService.class).onNewToken("token-2");

        AppHarness.waitFor(() -> updated.get() == 1);
        // A singleton list shows the token went out exactly once, in one UberUpdatePushDeviceToken
        // request.
        assertEquals(Collections.singletonList("token-2"), tokensSent());
        assertEquals("token-2", customer(1001).getPush().get("deviceToken"));
    }

    private List<String> tokensSent()
    {
        // Collects the DevicePushToken field of every recorded UberUpdatePushDeviceToken request,
        // in the order getRequests returns them.
        List<String> tokens = new ArrayList<>();
        for (Map<String, String> request : mServer.getRequests("UberUpdatePushDeviceToken"))
        {
            tokens.add(request.get("DevicePushToken"));
        }
        return tokens;
    }

    private DemoHome.Customer customer(int id)
    {
        // Reads the customer from the running server's demo home; edits made here, such as
        // clearing partitions, are seen by the server when it answers the app.
        return mServer.getHome().getCustomer(id);
    }
}
