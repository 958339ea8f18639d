/*
 * Runs SeasonalOverlayActivity under Robolectric. openSeasonalOverlay signs in, plays the front
 * porch camera on the video screen, and builds the overlay activity from the intent that the video
 * screen started. The tests wait until the row of pictures has loaded, tap the toolbar's action
 * views, answer the storage permission request by hand, and read the intents the activity starts.
 * Saved or shared images are read back through AppHarness.readHandedFile and decoded, and their
 * pixels go through assertColour. overlayStamps edits the server's pictures before the overlay
 * opens, and the server's requests are checked afterwards.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alronex.graphicblender.image.adapter.ImageAdapter;
import com.alronex.graphicblender.image.model.BitmapContainer;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view.SeasonalOverlayActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The seasonal overlay from the app's start: a camera's frame and the season's pictures from the
 * service, a picture stamped on the frame, the image saved and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class SeasonalOverlayTest
{
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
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
    public void aPictureStampedOnTheFrameIsSavedAndShared() throws Exception
    {
        SeasonalOverlayActivity overlay = openSeasonalOverlay();
        assertEquals("Holiday Snapshot", ((Toolbar) overlay.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Drag the picture where you like, then save or share the snapshot.",
                ((TextView) overlay.findViewById(R.id.hint_text_view)).getText().toString());
        final RecyclerView pictures = (RecyclerView) overlay.findViewById(R.id.overlay_images);
        // The server's data holds four pictures, and each one counts once its image view is
        // visible.
        AppHarness.waitFor(() -> loadedPictures(pictures) == 4);

        // Tapping a picture stamps it on the frame; the download button then saves the combined
        // image.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_image_view).performClick();
        menuButton(overlay, R.id.menu_download).performClick();
        // The download asks for the storage permission, and the image is written only after it is
        // granted.
        allowStorageAccess(overlay);

        // The saved message offers a View action, which starts an ACTION_VIEW intent on the image.
        assertNotNull(AppHarness.findText(overlay.getWindow().getDecorView(), "The image was saved."));
        AppHarness.clickText(overlay.getWindow().getDecorView(), "View");
        Intent view = Shadows.shadowOf(overlay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Bitmap saved = decode(view, view.getData());
        // The saved image keeps the frame's size of 320 by 180.
        assertEquals(320, saved.getWidth());
        assertEquals(180, saved.getHeight());
        // Two pixels near opposite corners are checked, within the tolerance that assertColour
        // allows.
        assertColour(0xc62828, saved.getPixel(4, 4));
        assertColour(0x4e7d3a, saved.getPixel(316, 176));

        menuButton(overlay, R.id.menu_share).performClick();
        // The share is handled on the main looper, so it is idled before the chooser is read.
        ShadowLooper.idleMainLooper();
        Intent chooser = Shadows.shadowOf(overlay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject and text of the share come with the overlay's data, not from the picture.
        assertEquals("Happy holidays", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A holiday snapshot from our front porch.", share.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap shared = decode(share, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertColour(0xc62828, shared.getPixel(4, 4));

        Map<String, String> request = mServer.getRequests("GetSeasonalOverlayData").get(0);
        // The overlay's data is requested for the device that the video screen passed in its
        // intent.
        assertEquals("61", request.get("DeviceId"));
    }

    @Test
    public void picturesComeInColourAndBlackAndWhitePairsAndAnUnpairedOneStaysLast() throws Exception
    {
        // Removes the fourth picture before the overlay opens, leaving one picture without its
        // black and white partner.
        overlayStamps().remove(3);
        SeasonalOverlayActivity overlay = openSeasonalOverlay();
        final RecyclerView pictures = (RecyclerView) overlay.findViewById(R.id.overlay_images);
        AppHarness.waitFor(() -> loadedPictures(pictures) == 3);
        String stamps = mServer.getUrl() + "/seasonal/stamp/1001/";
        // Each colour picture is followed by its "-bw" partner, and the unpaired one comes last.
        assertEquals(Arrays.asList(stamps + "santa.png", stamps + "santa-bw.png", stamps + "reindeer.png"), sources(pictures));

        // Position 2 is the unpaired picture, so the saved image carries its colour.
        pictures.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_image_view).performClick();
        menuButton(overlay, R.id.menu_download).performClick();
        allowStorageAccess(overlay);
        AppHarness.clickText(overlay.getWindow().getDecorView(), "View");
        Intent view = Shadows.shadowOf(overlay).getNextStartedActivity();
        Bitmap saved = decode(view, view.getData());
        assertColour(0x8d6e63, saved.getPixel(4, 4));
    }

    @Test
    public void refusedStorageAccessSavesNothingAndOffersTheAppsSettings() throws Exception
    {
        SeasonalOverlayActivity overlay = openSeasonalOverlay();
        final RecyclerView pictures = (RecyclerView) overlay.findViewById(R.id.overlay_images);
        AppHarness.waitFor(() -> loadedPictures(pictures) == 4);
        // Sharing asks for the storage permission too; here the request is refused.
        menuButton(overlay, R.id.menu_share).performClick();

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(overlay).getLastRequestedPermission();
        overlay.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ((AlarmDialogFragmentNew) overlay.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName())).getDialog();
        // The positive button of the dialog that follows the refusal opens the app's settings.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent settings = Shadows.shadowOf(overlay).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:" + overlay.getPackageName(), settings.getData().toString());
        // Nothing was written to the overlay's cache folder.
        assertEquals(0, FileUtils.getCacheDir(overlay, "SeasonalOverlayCache").list().length);
    }

    @Test
    public void aFrameThatCannotBeReadIsNeitherSavedNorSharedAndNothingCrashes() throws Exception
    {
        SeasonalOverlayActivity first = openSeasonalOverlay();
        // The frame's file is damaged before the overlay opens again; as on a phone, it then
        // decodes to no picture at all.
        Files.write(FileUtils.getFileForSeasonalOverlay(first).toPath(), "not a picture".getBytes());
        // Without this, Robolectric's BitmapFactory turns any bytes into a picture; with it, the
        // damaged frame decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Opens the overlay again from the first one's intent, so it reads the damaged file.
        SeasonalOverlayActivity overlay = Robolectric.buildActivity(SeasonalOverlayActivity.class, first.getIntent()).setup().get();
        final RecyclerView pictures = (RecyclerView) overlay.findViewById(R.id.overlay_images);
        AppHarness.waitFor(() -> loadedPictures(pictures) == 4);

        // Download is tried before any picture is chosen and share after one is chosen, so both
        // paths meet the unreadable frame.
        menuButton(overlay, R.id.menu_download).performClick();
        allowStorageAccess(overlay);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_image_view).performClick();
        menuButton(overlay, R.id.menu_share).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(AppHarness.findText(overlay.getWindow().getDecorView(), "The image was saved."));
        Intent started = Shadows.shadowOf(overlay).getNextStartedActivity();
        // Either no activity was started, or one that is not a chooser.
        assertTrue("nothing shared", started == null || !Intent.ACTION_CHOOSER.equals(started.getAction()));
    }

    /**
     * Signs in, opens the video screen from the drawer, plays the front porch camera and taps its
     * seasonal button; opens the seasonal overlay that the video screen starts, which covers it
     * (the video screen stops, and with it the stream).
     */
    private SeasonalOverlayActivity openSeasonalOverlay() throws Exception
    {
        // A demo sign-in, then the video screen from the drawer, whose camera pages load from the
        // server.
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        AppHarness.waitForReplies();
        View porch = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Front Porch Camera");
        LiveVideoHarness.play(porch);
        View seasonal = porch.findViewById(R.id.video_camera_seasonal_button);
        assertTrue(seasonal.isShown());
        seasonal.performClick();
        final ShadowActivity video = Shadows.shadowOf(main.get());
        // The seasonal button starts the overlay through an intent, which may come after a server
        // reply, so the test waits for it.
        AppHarness.waitFor(() -> video.peekNextStartedActivity() != null);
        SeasonalOverlayActivity overlay = Robolectric.buildActivity(SeasonalOverlayActivity.class, video.getNextStartedActivity()).setup().get();
        // Leaves the video screen, as the overlay covering it would, so that the stream stops.
        LiveVideoHarness.leave(main, mServer);
        ShadowLooper.idleMainLooper();
        return overlay;
    }

    /**
     * The pictures of the overlay row that have loaded.
     */
    private static int loadedPictures(RecyclerView pictures)
    {
        // Only the child views attached to the RecyclerView are counted, and a picture counts once
        // its image view is visible.
        int loaded = 0;
        for (int i = 0; i < pictures.getChildCount(); i++)
        {
            if (pictures.getChildAt(i).findViewById(R.id.image_image_view).getVisibility() == View.VISIBLE)
            {
                loaded++;
            }
        }
        return loaded;
    }

    /**
     * The addresses of the pictures of the overlay row, in order.
     */
    private static List<String> sources(RecyclerView pictures)
    {
        List<String> sources = new ArrayList<>();
        // Reads the adapter's list directly, so the order is the adapter's, even for pictures that
        // are not laid out.
        for (BitmapContainer picture : ((ImageAdapter) pictures.getAdapter()).getImages())
        {
            sources.add(picture.getSource());
        }
        return sources;
    }

    /**
     * The pictures of the customer's seasonal overlay on the server.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> overlayStamps()
    {
        // The customer's first seasonalOverlay record holds the pictures as a list of maps;
        // removing from this list changes what the server sends.
        return (List<Map<String, Object>>) mServer.getHome().getCustomer(1001).getList("seasonalOverlay").get(0).get("stamps");
    }

    private static View menuButton(SeasonalOverlayActivity overlay, int id)
    {
        // The toolbar items use action views, so the click goes to the view and not to the menu
        // item.
        return ((Toolbar) overlay.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView();
    }

    /**
     * The user lets the app write to the phone's storage when it asks.
     */
    private static void allowStorageAccess(SeasonalOverlayActivity overlay)
    {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(overlay).getLastRequestedPermission();
        // The request must be for the write permission alone.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow application and then calling the result callback makes the
        // permission check and the callback agree.
        overlay.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
    }

    /**
     * The picture that an intent hands another app, read as that app reads it.
     */
    private static Bitmap decode(Intent intent, Uri uri) throws Exception
    {
        // Reads the file through the URI and the grant that the intent carries, as the receiving
        // app would.
        byte[] bytes = AppHarness.readHandedFile(intent, uri);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The pixel has about this colour (a saved JPEG frame shifts colours a little).
     */
    private static void assertColour(int expected, int pixel)
    {
        // Shifts of 0, 8 and 16 compare the blue, green and red bytes; alpha is ignored. Each byte
        // may differ by up to 6: for example, expected 0xc62828 against pixel 0xffc3292b gives
        // differences of 3, 1 and 3, so it passes.
        for (int shift = 0; shift <= 16; shift += 8)
        {
            assertTrue(Integer.toHexString(pixel) + " is not " + Integer.toHexString(expected),
                    Math.abs(((expected >> shift) & 0xFF) - ((pixel >> shift) & 0xFF)) <= 6);
        }
    }
}
