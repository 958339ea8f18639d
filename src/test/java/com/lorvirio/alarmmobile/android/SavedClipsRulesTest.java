package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DateTimePickerDialog;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The rules the saved clips list rests on: the filter (the service's options, which of them
 * narrow the list and when it counts as filtered; the camera and the date range) and the selected clips (protected and
 * unprotected ones decide the buttons and what protecting sends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class SavedClipsRulesTest
{
    /**
     * Holds the requests that lastHistory and the protect and delete checks read back; it is
     * replaced in every setUp.
     */
    private StandInServer mServer;

    /**
     * Stays null until a test opens the dashboard; openFilter, pickDate and apply dereference it
     * without checking.
     */
    private MainActivity mMain;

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
    public void fewerOptionsProtectedOnlyACameraOrDatesNarrowTheListAndMarkItFilteredAndAllOptionsDoNot() throws Exception
    {
        mMain = AppHarness.openDashboard();
        View list = SavedClipsHarness.openList(mMain);
        // With no filter applied, the filtered-results marker must be hidden.
        assertFalse(list.findViewById(R.id.saved_clips_filtered_results).isShown());

        View filter = openFilter();
        // All three service options start ticked, and options(filter, true) lists them in page
        // order.
        assertEquals(Arrays.asList("Motion", "Alarm events", "Recording on demand"), options(filter, true));
        AppHarness.clickText(filter, "Motion");
        list = apply();
        // Unticking Motion leaves two of the three option values in the request, and the list
        // keeps only clips of those kinds.
        assertEquals("2,3", lastHistory().get("FilterOptions"));
        assertEquals(Arrays.asList("Kitchen Window opened", "Front Porch recording"), descriptions(list));
        assertTrue(list.findViewById(R.id.saved_clips_filtered_results).isShown());

        filter = openFilter();
        // The reopened page keeps Motion unticked, so the filter page reads the list's current
        // filter and does not reset to its defaults.
        assertEquals("the page starts from the list's filter", Arrays.asList("Alarm events", "Recording on demand"), options(filter, true));
        AppHarness.clickText(filter, "Motion");
        // Motion is ticked again here, so every option is on, yet "Only protected clips" alone
        // still narrows the list and keeps the marker.
        AppHarness.clickText(filter, "Only protected clips");
        list = apply();
        assertEquals("true", lastHistory().get("OnlyProtectedClips"));
        assertEquals(Arrays.asList("Backyard motion"), descriptions(list));
        assertTrue(list.findViewById(R.id.saved_clips_filtered_results).isShown());

        filter = openFilter();
        AppHarness.clickText(filter, "Only protected clips");
        list = apply();
        // With every option ticked and protection off, all three values are sent, all five demo
        // clips come back and the marker hides.
        assertEquals("1,2,3", lastHistory().get("FilterOptions"));
        assertEquals(5, descriptions(list).size());
        assertFalse("every option is no filter", list.findViewById(R.id.saved_clips_filtered_results).isShown());

        // One camera, then its clips of yesterday: the page starts from the list's camera.
        filter = openFilter();
        choose(filter, R.id.saved_clips_filter_camera, "Front Porch Camera");
        list = apply();
        // Choosing a camera sends its MAC address, and the list drops the clips of other cameras.
        assertEquals(LiveVideoHarness.FRONT_PORCH, lastHistory().get("MacAddress"));
        assertEquals(Arrays.asList("Package delivery", "Front Porch motion", "Front Porch recording"), descriptions(list));

        // Puts the clips on fixed days relative to the demo clock, so "yesterday" has a known set
        // of clips: 72 and 71.
        SavedClipsHarness.setClipDays(mServer);
        LocalDate yesterday = DemoHome.now().toLocalDate().minusDays(1);
        filter = openFilter();
        assertEquals("Front Porch Camera", ((Spinner) filter.findViewById(R.id.saved_clips_filter_camera)).getSelectedItem());
        choose(filter, R.id.saved_clips_filter_time_frame, "Specified date range");
        // From 00:00 to 23:59 covers all of yesterday, and together with the Front Porch camera it
        // leaves one clip.
        pickDate(filter.findViewById(R.id.saved_clips_filter_start_date), yesterday.atStartOfDay());
        pickDate(filter.findViewById(R.id.saved_clips_filter_end_date), yesterday.atTime(23, 59));
        list = apply();
        // The time frame code sent to the service is the same one the list stores in default
        // shared preferences under event_history_time_frame.
        assertEquals("5", lastHistory().get("TimeFrame"));
        assertEquals(Arrays.asList("Front Porch motion"), descriptions(list));
        assertEquals("the list reads the stored time frame", "5",
                PreferenceManager.getDefaultSharedPreferences(mMain).getString("event_history_time_frame", null));
    }

    @Test
    public void protectedAndUnprotectedClipsDecideTheButtonsAndProtectSendsOnlyTheUnprotected() throws Exception
    {
        mMain = AppHarness.openDashboard();
        View list = SavedClipsHarness.openList(mMain);
        // These are the toolbar buttons shown when nothing is selected; later checks compare
        // against them after a selection is cleared.
        List<Integer> mainButtons = Arrays.asList(R.id.saved_clips_filter_menu_item, R.id.saved_clips_settings_menu_item);

        // A protected clip (Backyard) plus an unprotected one offers protect. Checking Front Porch
        // a second time unticks it, which leaves only protected clips, so unprotect is offered
        // instead.
        SavedClipsHarness.check(list, "Front Porch motion");
        SavedClipsHarness.check(list, "Backyard motion");
        assertEquals("a mixed selection offers protect", Arrays.asList(R.id.saved_clips_play_menu_item, R.id.protect_menu_item,
                R.id.donate_menu_item, R.id.delete_menu_item, R.id.saved_clips_cancel_menu_item), SavedClipsHarness.shownButtons(mMain));
        SavedClipsHarness.check(list, "Front Porch motion");
        assertEquals("only protected clips offer unprotect", Arrays.asList(R.id.saved_clips_play_menu_item, R.id.unprotect_menu_item,
                R.id.donate_menu_item, R.id.delete_menu_item, R.id.saved_clips_cancel_menu_item), SavedClipsHarness.shownButtons(mMain));

        // Package delivery joins Backyard, giving two selected clips, one of them protected. That
        // is why the delete prompt says "2" and warns about protected clips.
        SavedClipsHarness.check(list, "Package delivery");
        SavedClipsHarness.tap(mMain, R.id.delete_menu_item);
        MaterialDialog delete = (MaterialDialog) ((AlarmDialogFragmentNew) mMain.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName())).getDialog();
        assertEquals("Delete the 2 selected clips? Some of them are protected.", delete.getContentView().getText().toString());
        // The negative button dismisses the prompt, so no DeleteSavedClips request is sent.
        SavedClipsHarness.pressDialogButton(mMain, AlarmDialogFragmentNew.class, DialogAction.NEGATIVE);
        assertTrue(mServer.getRequests("DeleteSavedClips").isEmpty());

        // Front Porch makes three selected clips. Protect must send only the two unprotected ones,
        // 71 and 73, and leave out the protected 72.
        SavedClipsHarness.check(list, "Front Porch motion");
        SavedClipsHarness.tap(mMain, R.id.protect_menu_item);
        AppHarness.waitForReplies();
        Map<String, String> protect = mServer.getRequests("ProtectSavedClips").get(0);
        // The ids are sorted before the check because the order of EventIds is not asserted.
        assertEquals(new ArrayList<>(Arrays.asList("71", "73")), sorted(protect.get("EventIds")));
        assertEquals("true", protect.get("Protect"));
        // Protecting ends selection mode: the toolbar returns to the main buttons and Backyard is
        // unticked.
        assertEquals("the selection is cleared", mainButtons, SavedClipsHarness.shownButtons(mMain));
        assertFalse(((CheckBox) SavedClipsHarness.row(list, "Backyard motion").findViewById(R.id.saved_clips_item_check_box)).isChecked());

        SavedClipsHarness.check(list, "Kitchen Window opened");
        // The cancel button also clears the selection without sending any request.
        SavedClipsHarness.tap(mMain, R.id.saved_clips_cancel_menu_item);
        assertEquals(mainButtons, SavedClipsHarness.shownButtons(mMain));
        assertFalse(((CheckBox) SavedClipsHarness.row(list, "Kitchen Window opened").findViewById(R.id.saved_clips_item_check_box)).isChecked());
    }

    private View openFilter()
    {
        // Opening the filter replaces the active fragment, so the filter page's view is read back
        // from it.
        SavedClipsHarness.tap(mMain, R.id.saved_clips_filter_menu_item);
        return mMain.getActiveFragment().getView();
    }

    private static void choose(View filter, int spinnerId, String item)
    {
        // Matches items with equals against the adapter's items, so the string must match the item
        // exactly. Selecting an item idles the looper so the spinner's listener runs; an item that
        // is not found fails the test.
        Spinner spinner = (Spinner) filter.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
        {
            if (item.equals(spinner.getItemAtPosition(i)))
            {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No " + item);
    }

    /**
     * Taps the date's button and picks this day and time in its dialog.
     */
    private void pickDate(View button, LocalDateTime time)
    {
        // The looper is idled so the date-time dialog fragment is attached before it is looked up
        // by its class-name tag. DatePicker months are zero-based, which is why the month is taken
        // minus 1.
        button.performClick();
        ShadowLooper.idleMainLooper();
        View picker = ((DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(DateTimePickerDialog.class.getCanonicalName()))
                .getDialog().getWindow().getDecorView();
        ((DatePicker) picker.findViewById(R.id.date_time_picker_date)).updateDate(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.date_time_picker_time)).setHour(time.getHour());
        ((TimePicker) picker.findViewById(R.id.date_time_picker_time)).setMinute(time.getMinute());
        // Confirming writes the picked time back to the button's date.
        SavedClipsHarness.pressDialogButton(mMain, DateTimePickerDialog.class, DialogAction.POSITIVE);
    }

    /**
     * Applies the filter page and waits for the list it chose.
     */
    private View apply() throws Exception
    {
        // The check mark applies the filter and returns to the list. The looper is idled so that
        // fragment becomes the active one before waitForList reads its refresh layout.
        SavedClipsHarness.tap(mMain, R.id.check_mark_menu_item);
        ShadowLooper.idleMainLooper();
        View list = mMain.getActiveFragment().getView();
        SavedClipsHarness.waitForList(list);
        return list;
    }

    /**
     * The filter options on the page that are ticked (or not).
     */
    private static List<String> options(View filter, boolean checked)
    {
        List<String> options = new ArrayList<>();
        ViewGroup group = (ViewGroup) filter.findViewById(R.id.saved_clips_filter_options);
        for (int i = 0; i < group.getChildCount(); i++)
        {
            // Only CheckBox children count; any other views in the options group are skipped.
            if (group.getChildAt(i) instanceof CheckBox && ((CheckBox) group.getChildAt(i)).isChecked() == checked)
            {
                options.add(((CheckBox) group.getChildAt(i)).getText().toString());
            }
        }
        return options;
    }

    /**
     * The descriptions of the clips the list shows, in list order.
     */
    private static List<String> descriptions(View list)
    {
        List<String> descriptions = new ArrayList<>();
        for (String row : SavedClipsHarness.rows(list))
        {
            // Splits each row on the " | " that SavedClipsHarness.rows joins with. The second text
            // is taken as the description, and rows with fewer than two texts are skipped.
            String[] texts = row.split(" \\| ");
            if (texts.length > 1)
            {
                descriptions.add(texts[1]);
            }
        }
        return descriptions;
    }

    private Map<String, String> lastHistory()
    {
        // Fails with an index error if no SavedClipsHistory request has been recorded yet.
        List<Map<String, String>> requests = mServer.getRequests("SavedClipsHistory");
        return requests.get(requests.size() - 1);
    }

    private static List<String> sorted(String ids)
    {
        List<String> list = new ArrayList<>(Arrays.asList(ids.split(",")));
        // A null comparator sorts by natural String order. For example, "73,71" becomes [71, 73].
        // This is text order, so "100" would sort before "71".
        list.sort(null);
        return list;
    }
}
