/*
 * Runs the saved clips screens of MainActivity end to end under Robolectric, against a server that
 * setUp starts and tearDown stops around every test. Each test reaches a screen through AppHarness
 * and SavedClipsHarness, taps toolbar items and waits for the server's replies. It then checks two
 * things: what the screen shows, and what the server recorded, both the requests by name and the
 * clip records they changed. The two player tests begin with
 * playPackageDeliveryAndFrontPorchMotion, which also sets mMain. clipTime reads a clip's stored
 * time to rebuild the name of the file the player writes.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.DonationClipsWelcomeDialog;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.SubmitDonationClipsDialog;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.ThankYouOverlayDialog;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.CustomizableMenuWebViewFragment;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipExoPlaybackFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Saved clips from the app's start (the drawer's entry): the list by day with protecting,
 * unprotecting and deleting the selected clips; playing clips with the player's menu; sharing
 * clips for the service's video detection, with its terms. The stand-in server holds the clips.
 * The screen is tall, so that every row of the list shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class SavedClipsTest
{
    /**
     * A new one for each test; getRequests(name) gives one parameter map per call of that name, so
     * index 0 is the first such call and index 1 the second.
     */
    private StandInServer mServer;

    /**
     * Set by each test, directly or through playPackageDeliveryAndFrontPorchMotion, before any
     * harness call that takes it; tearDown leaves it as it is.
     */
    private MainActivity mMain;

    @Before
    public void setUp()
    {
        // Each test gets its own server, and tearDown stops it.
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void theListShowsTheClipsByDayAndProtectsUnprotectsAndDeletesTheSelected() throws Exception
    {
        // Spreads the server's clips over days, so the list shows three day headers (rows 0, 3 and
        // 6) with five clips under them, eight rows in all.
        SavedClipsHarness.setClipDays(mServer);
        mMain = AppHarness.openDashboard();
        View screen = SavedClipsHarness.openList(mMain);
        assertEquals("Saved Clips", mMain.getSupportActionBar().getTitle().toString());
        // The first SavedClipsHistory request is the list's first load, before any filter was
        // chosen.
        Map<String, String> history = mServer.getRequests("SavedClipsHistory").get(0);
        assertEquals("the service's default options", "1,2,3", history.get("FilterOptions"));
        List<String> rows = SavedClipsHarness.rows(screen);
        assertEquals(8, rows.size());
        assertTrue(rows.get(1).startsWith("Front Porch Camera | Package delivery"));
        assertTrue(rows.get(2).startsWith("Backyard Camera | Kitchen Window opened"));
        assertTrue(rows.get(4).startsWith("Backyard Camera | Backyard motion"));
        assertTrue(rows.get(5).startsWith("Front Porch Camera | Front Porch motion"));
        assertTrue(rows.get(7).startsWith("Front Porch Camera | Front Porch recording"));
        // A "|" marks a clip row, whose texts are joined with " | ", so the header rows must have
        // none.
        assertFalse("day headers hold one text", rows.get(0).contains("|") || rows.get(3).contains("|") || rows.get(6).contains("|"));
        // Backyard motion comes protected from the server's data, which the unprotect step below
        // relies on.
        assertTrue(protectedIconShown(screen, "Backyard motion"));
        // With no row checked, only filter and settings show; the selection items appear once a
        // row is checked.
        assertEquals(Arrays.asList(R.id.saved_clips_filter_menu_item, R.id.saved_clips_settings_menu_item), SavedClipsHarness.shownButtons(mMain));

        SavedClipsHarness.check(screen, "Front Porch motion");
        assertTrue(SavedClipsHarness.shownButtons(mMain).contains(R.id.protect_menu_item));
        SavedClipsHarness.tap(mMain, R.id.protect_menu_item);
        AppHarness.waitForReplies();
        assertEquals("The clips are protected.", ShadowToast.getTextOfLatestToast());
        // Front Porch motion is clip 71; "ip" is the flag that the server's record carries for
        // protection.
        assertEquals(true, SavedClipsHarness.clip(mServer, 71).get("ip"));
        assertTrue(protectedIconShown(screen, "Front Porch motion"));
        // The action clears the selection, so the toolbar goes back to its two buttons.
        assertEquals(Arrays.asList(R.id.saved_clips_filter_menu_item, R.id.saved_clips_settings_menu_item), SavedClipsHarness.shownButtons(mMain));

        SavedClipsHarness.check(screen, "Front Porch motion");
        SavedClipsHarness.check(screen, "Backyard motion");
        SavedClipsHarness.tap(mMain, R.id.unprotect_menu_item);
        AppHarness.waitForReplies();
        // Index 1, because the protect step above made the first ProtectSavedClips call; the ids
        // are compared as sets, so their order does not matter.
        Map<String, String> unprotect = mServer.getRequests("ProtectSavedClips").get(1);
        assertEquals(new HashSet<>(Arrays.asList("71", "72")), new HashSet<>(Arrays.asList(unprotect.get("EventIds").split(","))));
        assertEquals("false", unprotect.get("Protect"));
        assertEquals(false, SavedClipsHarness.clip(mServer, 71).get("ip"));
        assertEquals(false, SavedClipsHarness.clip(mServer, 72).get("ip"));
        // Clip 72 was protected by the server's data and clip 71 by the step above, so this call
        // clears both.
        assertFalse(protectedIconShown(screen, "Backyard motion"));

        SavedClipsHarness.check(screen, "Front Porch recording");
        SavedClipsHarness.tap(mMain, R.id.delete_menu_item);
        // Deleting asks first; the request is sent only after the dialog's positive button.
        SavedClipsHarness.pressDialogButton(mMain, AlarmDialogFragmentNew.class, DialogAction.POSITIVE);
        AppHarness.waitForReplies();
        // The list loads again after a delete, which is the second SavedClipsHistory request
        // counted below.
        SavedClipsHarness.waitForList(screen);
        assertEquals("75", mServer.getRequests("DeleteSavedClips").get(0).get("EventIds"));
        assertNull(SavedClipsHarness.clip(mServer, 75));
        assertEquals(2, mServer.getRequests("SavedClipsHistory").size());
        rows = SavedClipsHarness.rows(screen);
        // Eight rows minus the clip and the header of its day, because that day had no other clip.
        assertEquals("the day of the deleted clip is gone", 6, rows.size());
        assertNull(AppHarness.findText(screen, "Front Porch recording"));
    }

    @Test
    public void playTheSelectedClipsOneAfterTheOtherReplayRenameProtectDownloadShareAndDelete() throws Exception
    {
        final View player = playPackageDeliveryAndFrontPorchMotion();
        assertTrue(mMain.getActiveFragment() instanceof SavedClipExoPlaybackFragment);

        // The progress bar hides once the clip has been fetched and is ready to play.
        AppHarness.waitFor(() -> player.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        // Front Porch motion was checked after Package delivery but plays first; the order of play
        // does not follow the order of checking.
        assertEquals("the older clip first", "71", mServer.getRequests("SavedClip").get(0).get("EventId"));
        assertEquals("Front Porch motion", text(player, R.id.saved_clip_desc));
        // The player writes the clip to the app's files folder as the camera name, "_", the clip's
        // time in milliseconds from clipTime, and ".mp4".
        File file = new File(mMain.getFilesDir(), "Front Porch Camera_" + clipTime(71) + ".mp4");
        // The bytes must equal the clip file kept in the folder of the server's data file.
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.DATA_FILE).getParentFile().toPath().resolve("dailysummary-clip.mp4")),
                Files.readAllBytes(file.toPath()));
        // The first clip has no previous clip, and the last has no next one.
        assertFalse(player.findViewById(R.id.player_prev_button).isEnabled());

        player.findViewById(R.id.player_next_button).performClick();
        AppHarness.waitFor(() -> player.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        assertEquals("73", mServer.getRequests("SavedClip").get(1).get("EventId"));
        assertEquals("Package delivery", text(player, R.id.saved_clip_desc));
        assertFalse(player.findViewById(R.id.player_next_button).isEnabled());
        // The overlay appears only when the last clip ends, which needs the clock to run.
        AppHarness.waitWithTimePassing(() -> player.findViewById(R.id.video_player_overlay).isShown());

        player.findViewById(R.id.player_replay_button_container).performClick();
        AppHarness.waitFor(() -> !player.findViewById(R.id.video_player_overlay).isShown());
        assertEquals("Front Porch motion", text(player, R.id.saved_clip_desc));
        // Replaying starts again from the first clip and reads its saved file, so no third
        // SavedClip request is made.
        assertEquals("the first clip plays from its file", 2, mServer.getRequests("SavedClip").size());

        player.findViewById(R.id.saved_clip_desc_edit_button).performClick();
        ShadowLooper.idleMainLooper();
        // The rename dialog is found by its fragment tag, the dialog class's canonical name.
        MaterialDialog rename = (MaterialDialog) ((AlarmDialogFragmentNew) mMain.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName())).getDialog();
        rename.getInputEditText().setText("Mail carrier");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.waitForReplies();
        assertEquals("Mail carrier", SavedClipsHarness.clip(mServer, 71).get("d"));
        assertEquals("Mail carrier", text(player, R.id.saved_clip_desc));
        assertEquals("The description was saved.", ShadowToast.getTextOfLatestToast());

        // In the player, protect acts on the clip that is showing, clip 71, so the toast is in the
        // singular.
        SavedClipsHarness.tap(mMain, R.id.protect_menu_item);
        AppHarness.waitForReplies();
        assertEquals(true, SavedClipsHarness.clip(mServer, 71).get("ip"));
        assertEquals("The clip is protected.", ShadowToast.getTextOfLatestToast());
        // Once the clip is protected, the toolbar offers unprotect in place of protect.
        assertTrue(SavedClipsHarness.button(mMain, R.id.unprotect_menu_item).isVisible());

        // The download goes to the public Movies folder, so the write permission is granted and
        // external storage mounted before the tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SavedClipsHarness.tap(mMain, R.id.download_menu_item);
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), file.getName());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(download.toPath()));

        SavedClipsHarness.tap(mMain, R.id.share_menu_item);
        // Sharing starts a chooser that wraps an ACTION_SEND intent, with the clip's file as
        // EXTRA_STREAM.
        Intent chooser = Shadows.shadowOf(mMain).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertArrayEquals(Files.readAllBytes(file.toPath()), AppHarness.readHandedFile(share, share.getParcelableExtra(Intent.EXTRA_STREAM)));

        SavedClipsHarness.tap(mMain, R.id.delete_menu_item);
        SavedClipsHarness.pressDialogButton(mMain, AlarmDialogFragmentNew.class, DialogAction.POSITIVE);
        AppHarness.waitForReplies();
        assertNull(SavedClipsHarness.clip(mServer, 71));
        // With the showing clip deleted, the player moves to the remaining clip.
        AppHarness.waitFor(() -> "Package delivery".equals(text(player, R.id.saved_clip_desc)));
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        View list = mMain.getActiveFragment().getView();
        SavedClipsHarness.waitForList(list);
        assertNull(AppHarness.findText(list, "Mail carrier"));
        // Seven rows: the deleted clip's day keeps its header, because Backyard motion is still on
        // that day.
        assertEquals(7, SavedClipsHarness.rows(list).size());
    }

    @Test
    public void deletingTheLastOfThePlayedClipsShowsThePreviousOne() throws Exception
    {
        final View player = playPackageDeliveryAndFrontPorchMotion();
        AppHarness.waitFor(() -> player.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        player.findViewById(R.id.player_next_button).performClick();
        AppHarness.waitFor(() -> player.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        assertEquals("Package delivery", text(player, R.id.saved_clip_desc));

        SavedClipsHarness.tap(mMain, R.id.delete_menu_item);
        SavedClipsHarness.pressDialogButton(mMain, AlarmDialogFragmentNew.class, DialogAction.POSITIVE);
        AppHarness.waitForReplies();
        // Clip 73 is Package delivery, the clip shown when the delete was tapped.
        assertNull(SavedClipsHarness.clip(mServer, 73));
        assertEquals("Front Porch motion", text(player, R.id.saved_clip_desc));
    }

    @Test
    public void shareAClipWithItsRatingAfterTheWelcomeAndTheTermsAndGetThanked() throws Exception
    {
        // No setClipDays here, so the list shows the server's own clips.
        mMain = AppHarness.openDashboard();
        View list = SavedClipsHarness.openList(mMain);
        // The welcome dialog for sharing clips opens with the list on its first showing and is
        // closed first.
        SavedClipsHarness.pressDialogButton(mMain, DonationClipsWelcomeDialog.class, DialogAction.POSITIVE);

        SavedClipsHarness.check(list, "Front Porch motion");
        SavedClipsHarness.tap(mMain, R.id.donate_menu_item);
        Dialog rating = ((DialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(SubmitDonationClipsDialog.class.getCanonicalName())).getDialog();
        assertTrue(AppHarness.texts(rating.findViewById(R.id.submit_donation_clips_dialog_desc)).contains("Share this clip to help improve video detection?"));
        // The thumbs-up is sent as ClipQuality "1", as checked below.
        rating.findViewById(R.id.submit_donation_clips_dialog_thumbs_up_button).performClick();
        ((EditText) rating.findViewById(R.id.submit_donation_clips_dialog_comments)).setText("A person at the door");
        // The thumb's wiggle plays out while the comment is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SavedClipsHarness.pressDialogButton(mMain, SubmitDonationClipsDialog.class, DialogAction.POSITIVE);

        AppHarness.waitForReplies();
        // Submitting opens the terms page in a web view before anything is sent.
        assertTrue("the terms were not accepted yet", mMain.getActiveFragment() instanceof CustomizableMenuWebViewFragment);
        assertEquals("58", mServer.getRequests("GetWebViewUrl").get(0).get("ID"));
        WebView page = (WebView) mMain.getActiveFragment().getView().findViewById(R.id.web_view);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals(mServer.getUrl() + "/web/58", url);
        // Robolectric's web view loads no page, so the client's page-finished call is made by hand
        // before the check mark is tapped.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        SavedClipsHarness.tap(mMain, R.id.check_mark_menu_item);

        list = mMain.getActiveFragment().getView();
        SavedClipsHarness.waitForList(list);
        // The share request follows the check mark, and the screen returns to the list.
        Map<String, String> donation = mServer.getRequests("DonateSavedClipsV2").get(0);
        assertEquals("71", donation.get("EventIds"));
        assertEquals("1", donation.get("ClipQuality"));
        assertEquals("A person at the door", donation.get("ClipComments"));
        assertEquals(true, SavedClipsHarness.clip(mServer, 71).get("idn"));
        // Sharing also sets the "hat" flag on the customer's first clipDonation record.
        assertEquals(true, mServer.getHome().getCustomer(1001).getList("clipDonation").get(0).get("hat"));
        assertNotNull(mMain.getSupportFragmentManager().findFragmentByTag(ThankYouOverlayDialog.class.getCanonicalName()));
        assertEquals("Thank you for sharing the clips.", ShadowToast.getTextOfLatestToast());
        // The shared clip's row ends in " | Shared", after its camera, description and shown time.
        assertTrue(SavedClipsHarness.rows(list).contains("Front Porch Camera | Front Porch motion | "
                + text(SavedClipsHarness.row(list, "Front Porch motion"), R.id.saved_clips_item_time) + " | Shared"));
        assertNull("the welcome shows once", mMain.getSupportFragmentManager().findFragmentByTag(DonationClipsWelcomeDialog.class.getCanonicalName()));
        // The thank-you overlay goes away by itself once time has passed.
        AppHarness.waitWithTimePassing(() -> mMain.getSupportFragmentManager().findFragmentByTag(ThankYouOverlayDialog.class.getCanonicalName()) == null);
    }

    /**
     * The clip's time (milliseconds) as the server holds it, GMT.
     */
    /**
     * From the dashboard: the saved clips list, with two clips checked and played; returns the
     * player's view.
     */
    private View playPackageDeliveryAndFrontPorchMotion() throws Exception
    {
        // Spreads the clips over days, as the list test does, then checks two clips and taps play.
        SavedClipsHarness.setClipDays(mServer);
        mMain = AppHarness.openDashboard();
        View list = SavedClipsHarness.openList(mMain);
        SavedClipsHarness.check(list, "Package delivery");
        SavedClipsHarness.check(list, "Front Porch motion");
        SavedClipsHarness.tap(mMain, R.id.saved_clips_play_menu_item);
        // The player fragment is now the active one, and its view is what the tests use.
        return mMain.getActiveFragment().getView();
    }

    private long clipTime(int eventId)
    {
        // "cd" holds a local date-time with no offset; it is read as UTC and turned into epoch
        // milliseconds, which must match the number in the player's file name.
        return LocalDateTime.parse((String) SavedClipsHarness.clip(mServer, eventId).get("cd")).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static String text(View screen, int id)
    {
        // Fails with a ClassCastException if the view with that id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean protectedIconShown(View screen, String description)
    {
        // Finds the row by its description; the protected icon is a view that stays in the row and
        // is only made visible or not.
        return SavedClipsHarness.row(screen, description).findViewById(R.id.saved_clips_item_protected).getVisibility() == View.VISIBLE;
    }
}
