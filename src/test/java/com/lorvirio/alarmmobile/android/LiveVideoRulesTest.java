/*
 * Checks live video rules at two levels. Some tests drive the code directly:
 * MultipleLiveVideoPresenterImpl instances fed one camera list, CameraMemberModel groups, the
 * frame queue of LiveVideoGroupPresenterImpl, and a VideoFrameDrawingTask run against
 * RecordingPlayerView. The others sign in through AppHarness and open the video screen or the
 * dashboard against the server started for each test. They play pages through LiveVideoHarness and
 * read the requests and camera state the server recorded. Every test that starts the main screen
 * ends with LiveVideoHarness.leave, so no stream is still running when tearDown stops the server.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.Toolbar;
import android.view.Surface;
import android.view.View;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.util.VideoFrameDrawingTask;
import com.lorvirio.alarmmobile.android.feature.video.live.view.VideoPlayerView;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.VideoResolutionMap;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The rules live video rests on: which cameras each source shows and when two camera groups are
 * the same, the per-camera resolution, the one-frame queue between the MJPEG stream and its
 * drawing, and the permissions that hide the video or its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoRulesTest
{
    /**
     * A new server for each test. Customer 1001 holds the cameras that LiveVideoHarness looks up.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void theCardAddsTheDoorbellsTheVideoScreenDoesNotAndFullScreenMayShowOneCamera()
    {
        AlarmMobile app = AlarmMobile.getApplicationInstance();
        GetDashboardResponse dashboard = new GetDashboardResponse();
        dashboard.setDoorbellCameraItems(new ArrayList<>(Arrays.asList(camera("D1", 63))));
        // The doorbell list reaches the presenters only through the model manager, so it is
        // processed before any presenter is made.
        new GetDoorbellCameraListResponse(dashboard).process(app, app.getModelManager());
        GetCameraListResponse cameras = new GetCameraListResponse();
        cameras.setCameraList(new ArrayList<>(Arrays.asList(camera("C1", 61), camera("C2", 62))));

        MultipleLiveVideoPresenterImpl card = new MultipleLiveVideoPresenterImpl(app, "Dashboard", true, false, "All Cameras");
        // Every presenter gets the same two cameras; only the constructor arguments and the limit
        // settings differ.
        card.handleGetCameraListResponse(cameras);
        // The dashboard card adds the one doorbell to the two cameras: 2 + 1 = 3.
        assertEquals(3, card.getNumberOfCameras());

        MultipleLiveVideoPresenterImpl videoScreen = new MultipleLiveVideoPresenterImpl(app, "Feature Screen", false, false, null);
        videoScreen.handleGetCameraListResponse(cameras);
        // The video screen shows only the two cameras from the list.
        assertEquals(2, videoScreen.getNumberOfCameras());

        MultipleLiveVideoPresenterImpl fullscreen = new MultipleLiveVideoPresenterImpl(app, "Fullscreen", true, false, "All Cameras");
        fullscreen.setLimitToOneCamera(true);
        fullscreen.setDeviceId(62);
        fullscreen.handleGetCameraListResponse(cameras);
        // With the limit to one camera, device id 62 selects C2 alone.
        assertEquals(1, fullscreen.getNumberOfCameras());
        assertEquals("C2", fullscreen.getLastCameraMemberModel().getMacAddress());
        // With device id -1 the MAC address decides the camera, and C9 matches none in the list.
        fullscreen.setDeviceId(-1);
        fullscreen.setMacAddress("C9");
        fullscreen.handleGetCameraListResponse(cameras);
        assertEquals("a camera that is not there limits nothing (and adds no doorbells)", 2, fullscreen.getNumberOfCameras());

        // A page's group, made afresh from its camera, is the group the pager shows.
        CameraMemberModel shown = new CameraMemberModel(camera("C1", 61));
        // Two models built from equal camera items give equal groups, and a different camera gives
        // a different group. The identifier is the MAC address.
        assertEquals(shown.toCameraGroup(), new CameraMemberModel(camera("C1", 61)).toCameraGroup());
        assertNotEquals(shown.toCameraGroup(), new CameraMemberModel(camera("C2", 62)).toCameraGroup());
        assertEquals("C1", shown.toCameraGroup().getIdentifier());
    }

    @Test
    public void eachCameraIsSetToTheResolutionChosenForItBeforeItStreams() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        // The front porch is set to 0 and the backyard to 2. The map is stored in the session as
        // its preference string before the video screen opens, so the screen finds it when it
        // starts.
        VideoResolutionMap chosen = new VideoResolutionMap(null);
        chosen.setResolution(LiveVideoHarness.FRONT_PORCH, 0);
        chosen.setResolution(LiveVideoHarness.BACKYARD, 2);
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setVideoResolutions(chosen.toPrefString());
        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        AppHarness.waitForReplies();
        View screen = main.get().getActiveFragment().getView();

        // The cameras are played in this order, and the requests are compared in the same order.
        LiveVideoHarness.play(LiveVideoHarness.page(screen, "Front Porch Camera"));
        LiveVideoHarness.play(LiveVideoHarness.page(screen, "Backyard Camera"));

        List<Map<String, String>> requests = mServer.getRequests("SetCameraResolution");
        // Each entry is MAC, resolution and stream type. The front porch is set with stream type 0
        // and the backyard with 1.
        assertEquals(Arrays.asList(LiveVideoHarness.FRONT_PORCH + " 0 0", LiveVideoHarness.BACKYARD + " 2 1"),
                Arrays.asList(resolution(requests.get(0)), resolution(requests.get(1))));
        assertEquals("the MJPEG frames are low", 0, ((Number) LiveVideoHarness.camera(mServer, LiveVideoHarness.FRONT_PORCH).get("res")).intValue());
        assertEquals("the RTSP stream is high", 2, ((Number) LiveVideoHarness.camera(mServer, LiveVideoHarness.BACKYARD).get("rtspRes")).intValue());

        // Ends both streams before tearDown stops the server.
        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void theFrameQueueHoldsOneFrameUntilItIsDrawnAndStartsEmptyAfterAStop() throws Exception
    {
        AlarmMobile app = AlarmMobile.getApplicationInstance();
        MultipleLiveVideoPresenterImpl screen = new MultipleLiveVideoPresenterImpl(app, "Feature Screen", false, false, null);
        LiveVideoGroupPresenterImpl page = new LiveVideoGroupPresenterImpl(screen, app, false, null);
        CameraMemberModel camera = new CameraMemberModel(camera("C1", 61));
        Bitmap first = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        Bitmap third = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);

        // Two frames arrive before anyone reads. The queue keeps the first and drops the second.
        page.onVideoFrameProduced(first);
        page.onVideoFrameProduced(second);
        // The queue is fetched after the frames were produced, and it still holds the frame that
        // was queued earlier.
        BlockingQueue<Bitmap> frames = page.getVideoFrameStream(camera);
        assertSame("a frame not yet drawn is not replaced", first, frames.poll());
        assertNull(frames.poll());
        // A third frame is waiting when the surface goes away.
        page.onVideoFrameProduced(third);
        // Destroying the MJPEG surface replaces the camera's queue, so the next
        // getVideoFrameStream returns a different, empty one.
        page.mjpegSurfaceDestroyed(camera);
        assertNotEquals("a stop leaves the pending frame behind", frames, page.getVideoFrameStream(camera));
        assertTrue(page.getVideoFrameStream(camera).isEmpty());

        // The drawing: the first frame only sizes the picture, the next ones are drawn, the poison
        // frame ends it.
        Bitmap poison = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A capacity of 4 holds the three frames and the poison frame, so add does not throw.
        BlockingQueue<Bitmap> queue = new ArrayBlockingQueue<>(4);
        queue.add(first);
        queue.add(second);
        queue.add(third);
        queue.add(poison);
        RecordingPlayerView player = new RecordingPlayerView();
        // The Surface wraps a SurfaceTexture so the task has something to draw on. run() returns
        // once it takes the poison frame.
        new VideoFrameDrawingTask(player, new Surface(new SurfaceTexture(0)), queue, poison).run();
        // reset comes first, and the size reported is the 32x18 that setSurfaceRect sets. The
        // first-frame event appears once, although two more frames follow the first.
        assertEquals(Arrays.asList("reset", "size 32x18", "first frame"), player.mEvents);
        // All four entries were taken, the poison frame included.
        assertTrue(queue.isEmpty());
    }

    @Test
    public void withoutLiveVideoThereIsNeitherTheCardNorTheVideoScreen() throws Exception
    {
        // No permission is granted beyond what the lake house itself holds.
        ActivityController<MainActivity> main = openLakeHouseWithTheFrontPorchCamera(null);

        // Without live video, the card's container is gone and the drawer has no Video entry.
        assertEquals(View.GONE, main.get().findViewById(R.id.card_live_video_container_parent).getVisibility());
        assertFalse(AppHarness.texts(main.get().findViewById(R.id.menu_drawer_items)).contains("Video"));

        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void withoutCameraAccessTheFramesComeFromTheServiceAndWithoutCameraSettingsTheirButtonIsOff() throws Exception
    {
        // Only live video is granted; the lake house has neither camera access nor camera
        // settings.
        ActivityController<MainActivity> main = openLakeHouseWithTheFrontPorchCamera(PermissionEnum.VIEW_LIVE_VIDEO);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.card_live_video_container_parent).getVisibility());
        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        AppHarness.waitForReplies();
        // The toolbar item with id 1 stays disabled without camera settings.
        assertFalse(((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().findItem(1).isEnabled());

        View page = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Front Porch Camera");
        LiveVideoHarness.play(page);
        // The record-now button still shows once playback has started.
        assertTrue(page.findViewById(R.id.video_camera_record_now_button).isShown());
        // There is no resolution request and no stream on the camera, so the frames do not come
        // from the camera itself.
        assertTrue(mServer.getRequests("SetCameraResolution").isEmpty());
        assertEquals("the camera itself is not reached", 0, LiveVideoHarness.streams(mServer, LiveVideoHarness.FRONT_PORCH));

        LiveVideoHarness.leave(main, mServer);
    }

    /**
     * Signs in to the lake house (which holds neither live video nor camera access nor camera
     * settings), given the front porch camera and, when not null, this permission.
     */
    private ActivityController<MainActivity> openLakeHouseWithTheFrontPorchCamera(PermissionEnum permission) throws Exception
    {
        // The lake house is selected on the server before the sign-in.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        // Copies the front porch camera from customer 1001 into a new map, so the two customers do
        // not share one camera record.
        mServer.getHome().getCustomer(1002).getList("cameras").add(new LinkedHashMap<>(LiveVideoHarness.camera(mServer, LiveVideoHarness.FRONT_PORCH)));
        LoginActivity login = AppHarness.signInAsDemo();
        if (permission != null)
        {
            // Granted after the sign-in and before the main screen starts.
            AppHarness.grantPermission(permission, false);
        }
        return AppHarness.startMainScreen(login);
    }

    private static String resolution(Map<String, String> request)
    {
        // Joined with spaces into the form the resolution test compares.
        return request.get("MacAddress") + " " + request.get("Resolution") + " " + request.get("StreamType");
    }

    private static CameraListItem camera(String mac, int deviceId)
    {
        // The description is "Camera " followed by the MAC, and the device id is the one the
        // fullscreen test selects by.
        CameraListItem camera = new CameraListItem();
        camera.setMacAddress(mac);
        camera.setCameraDescription("Camera " + mac);
        camera.setDeviceId(deviceId);
        return camera;
    }

    /**
     * A picture that records what the drawing asks of it; its surface is 32x18.
     */
    private static class RecordingPlayerView implements VideoPlayerView
    {
        /**
         * Records the calls in order, for the drawing assert to compare.
         */
        final List<String> mEvents = new ArrayList<>();

        @Override
        public void bindStream(BlockingQueue<Bitmap> videoFrameStream)
        {
        }

        @Override
        public void unbindStream()
        {
        }

        @Override
        public void setSurfaceRect(Rect rect)
        {
            // Fills the rect the task passes in. The task's size event is expected to report these
            // 32 by 18 pixels.
            rect.set(0, 0, 32, 18);
        }

        @Override
        public void resetFrameSize()
        {
            mEvents.add("reset");
        }

        @Override
        public void setWidthAndHeight(int currentWidth, int currentHeight)
        {
            mEvents.add("size " + currentWidth + "x" + currentHeight);
        }

        @Override
        public void setFirstFrameConsumed()
        {
            mEvents.add("first frame");
        }

        @Override
        public void onCellWeightChanged(boolean maximizingView)
        {
        }
    }
}
