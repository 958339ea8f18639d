package com.lorvirio.alarmmobile.android;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.database.AppPasscodeAdapter;
import com.lorvirio.alarmmobile.android.fragment.EditDashboardFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * App settings (the drawer's "App Settings"): each row's page as a user runs it: reordering the
 * dashboard's cards, the app's passcode, launcher shortcuts that open their screens, the time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest
{
    private StandInServer mServer;

    @Before
    public void setUp()
    {
        // startServer also points the request processor at this server's URL and clears
        // FileProvider's cached folders, so it must run before any activity is built.
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void aCardDraggedToTheTopIsSavedAndLeadsTheDashboard() throws Exception
    {
        MainActivity main = openSettingsRow(AppHarness.openDashboard(), "Edit Home Screen");
        EditDashboardFragment page = (EditDashboardFragment) main.getActiveFragment();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.edit_dashboard_list);
        assertEquals(Arrays.asList("Security", "Video", "Sensors"), firstRows(rows));

        // The drag manager moves the dragged row when it is dropped: sensors above security.
        page.getAdapter().onMoveItem(2, 0);
        // Scrolling to the top and idling the looper for a second lets the list lay out and finish
        // the move. Without it, firstRows could ask for a position that is not laid out, and
        // findViewByPosition would return null.
        rows.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Sensors", "Security", "Video"), firstRows(rows));
        // Save sends the new order. waitForReplies drains the processor's queue, and the next wait
        // lets the dashboard finish the refresh that follows.
        AppHarness.clickText(page.getView(), "Save");
        AppHarness.waitForReplies();
        AppHarness.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.dashboard_refresh)).isRefreshing());

        // The server's stored cards are checked by type code. The first two must now be types 17
        // and 0, in that order.
        List<Map<String, Object>> cards = mServer.getHome().getCustomer(1001).getList("dashboardCards");
        assertEquals(17, ((Number) cards.get(0).get("ct")).intValue());
        assertEquals(0, ((Number) cards.get(1).get("ct")).intValue());
        // No active fragment is left after saving, so the app has gone back to the dashboard.
        assertEquals(null, main.getActiveFragment());
        // The container of the type-17 card must be the first visible child of the dashboard's
        // card list.
        assertEquals(cardParentId(main, 17), firstShownCard(main).getId());
    }

    @Test
    public void aPasscodeEnteredTwiceIsTurnedOnAndTheCurrentOneTurnsItOff() throws Exception
    {
        MainActivity main = openSettingsRow(AppHarness.openDashboard(), "Passcode");
        View page = main.getActiveFragment().getView();
        assertEquals(View.GONE, page.findViewById(R.id.passcode_settings_fingerprint_switch).getVisibility());

        // Each digit fills one dot. After the fourth digit the keypad hands the passcode on and
        // asks for it again with all dots cleared. A mismatch such as 1243 starts over from a new
        // passcode, and 1234 entered twice turns the passcode on.
        page.findViewById(R.id.passcode_settings_switch).performClick();
        assertTrue(AppHarness.texts(page).contains("Enter a new passcode"));
        enter(page, "12");
        assertDots(page, R.drawable.circle_passcode_entered, R.drawable.circle_passcode_entered, R.drawable.circle_passcode_empty, R.drawable.circle_passcode_empty);
        enter(page, "34");
        assertTrue(AppHarness.texts(page).contains("Enter the new passcode again"));
        assertDots(page, R.drawable.circle_passcode_empty, R.drawable.circle_passcode_empty, R.drawable.circle_passcode_empty, R.drawable.circle_passcode_empty);
        enter(page, "1243");
        assertTrue(AppHarness.texts(page).contains("The passcodes did not match. Enter a new passcode"));
        enter(page, "1234");
        enter(page, "1234");

        assertEquals("The passcode is on.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", new AppPasscodeAdapter(main).getPasscode());
        assertTrue(((CompoundButton) page.findViewById(R.id.passcode_settings_switch)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.passcode_settings_entry).getVisibility());

        // Tapping the switch while the passcode is on does not uncheck it. The current passcode
        // must be entered first: 9999 is refused, and 1234 turns the passcode off and clears the
        // stored value.
        page.findViewById(R.id.passcode_settings_switch).performClick();
        assertTrue(((CompoundButton) page.findViewById(R.id.passcode_settings_switch)).isChecked());
        enter(page, "9999");
        assertTrue(AppHarness.texts(page).contains("Wrong passcode. Enter your passcode"));
        enter(page, "1234");
        assertEquals("The passcode is off.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, new AppPasscodeAdapter(main).getPasscode());
        assertFalse(((CompoundButton) page.findViewById(R.id.passcode_settings_switch)).isChecked());
    }

    @Test
    public void launcherShortcutsUnlockTheirLockAndShowTheirCamera() throws Exception
    {
        MainActivity main = openSettingsRow(AppHarness.openDashboard(), "Shortcuts");
        View page = main.getActiveFragment().getView();
        // rowTitles reads only the rows that are laid out, which at the top are the partition and
        // lock rows.
        assertEquals(Arrays.asList("Arm Away: Home", "Arm Stay: Home", "Disarm: Home", "Lock: Front Door Lock", "Unlock: Front Door Lock"),
                rowTitles(page));

        // Tapping a row adds its dynamic shortcut, so after two taps the shortcut manager holds
        // two shortcuts.
        AppHarness.clickText(page, "Unlock: Front Door Lock");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.shortcuts_list);
        // Scrolling to the last item lays out the bottom rows, so the last four titles can be
        // read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Open: Garage Door", "Close: Garage Door", "Live Video: Front Porch Camera", "Live Video: Backyard Camera"),
                rowTitles(page).subList(rowTitles(page).size() - 4, rowTitles(page).size()));
        AppHarness.clickText(page, "Live Video: Front Porch Camera");
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        List<String> texts = AppHarness.texts(page);
        // texts lists each row's title followed by its status line, so the entry after a title
        // tells whether that shortcut is on the home screen.
        assertEquals("On the home screen; tap to remove", texts.get(texts.indexOf("Live Video: Front Porch Camera") + 1));
        assertEquals("Tap to add to the home screen", texts.get(texts.indexOf("Live Video: Backyard Camera") + 1));

        // The lock's shortcut starts the app, which signs in and unlocks the lock on its screen.
        MainActivity locks = launch(shortcut(shortcuts, "lock_11_3"));
        // waitWithTimePassing lets the looper's clock run until the server records status 3 for
        // the first lock. The shortcut id lock_11_3 holds the same 11 and 3 that the request and
        // the stored status show.
        AppHarness.waitWithTimePassing(() -> ((Number) mServer.getHome().getCustomer(1001).getList("locks").get(0).get("s")).intValue() == 3);
        assertEquals("11", mServer.getRequests("LockUnlockLocks").get(0).get("LockIds"));
        assertEquals(main.getString(R.string.menu_locks), locks.getSupportActionBar().getTitle().toString());

        // The camera's shortcut opens its live video over the whole display.
        MainActivity video = launch(shortcut(shortcuts, "video_0013E2A1B201"));
        // The main screen started by the camera shortcut at once starts the fullscreen activity,
        // whose arguments carry the MAC address from the shortcut's id.
        Intent fullscreen = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(LandscapeFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        Bundle arguments = fullscreen.getBundleExtra("FRAGMENT_ARGS");
        assertEquals("0013E2A1B201", arguments.getString("MAC_ADDRESS"));
        // Draining the remaining replies before tearDown keeps them from arriving after the server
        // has stopped.
        AppHarness.waitForReplies();
    }

    @Test
    public void theChosenTimeZoneIsKeptAndTheHistoryLoadsAgain() throws Exception
    {
        MainActivity main = openSettingsRow(AppHarness.openDashboard(), "Time Zone");
        AppHarness.waitForReplies();
        // The count is taken after the page's own requests have been answered, so choosing a time
        // zone must add exactly one history load.
        int historyLoads = mServer.getRequests("GetEventHistory").size();

        // The Time Zone row opens a dialog fragment tagged with its class's canonical name.
        AlarmDialogFragmentNew fragment = (AlarmDialogFragmentNew) main.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName());
        MaterialDialog dialog = (MaterialDialog) fragment.getDialog();
        ListView list = dialog.getListView();
        // Clicking position 1 selects the second option, and the positive button confirms it. The
        // setting is then stored as 1 and shown as "System time zone".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppHarness.waitForReplies();

        assertEquals(1, AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getTimeZoneSetting());
        List<String> texts = AppHarness.texts(main.findViewById(R.id.settings_placeholder_id));
        assertEquals("System time zone", texts.get(texts.indexOf("Time Zone") + 1));
        assertEquals(historyLoads + 1, mServer.getRequests("GetEventHistory").size());
    }

    /**
     * Opens the app settings from the drawer and taps the row.
     */
    static MainActivity openSettingsRow(MainActivity main, String row)
    {
        // openMenuEntry taps the drawer entry and idles the looper. clickText then finds the shown
        // row text and clicks its nearest clickable ancestor. The same activity is returned so
        // calls can be chained.
        AppHarness.openMenuEntry(main, R.string.menu_app_settings);
        AppHarness.clickText(main.findViewById(R.id.settings_placeholder_id), row);
        return main;
    }

    /**
     * Taps the digits on the keypad, then lets the keypad hand on a full passcode.
     */
    private static void enter(View page, String digits)
    {
        View keypad = page.findViewById(R.id.passcode_settings_keypad);
        for (char digit : digits.toCharArray())
        {
            AppHarness.clickText(keypad, String.valueOf(digit));
        }
        // Idling 300 ms lets the keypad's delayed hand-on of a full passcode run before the test
        // checks the page.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void assertDots(View page, int... drawables)
    {
        // Each dot is compared by the drawable resource its background was created from. drawables
        // needs at least four entries, or the loop fails with an index error.
        int[] dots = {R.id.passcode_dot_1, R.id.passcode_dot_2, R.id.passcode_dot_3, R.id.passcode_dot_4};
        for (int i = 0; i < dots.length; i++)
        {
            assertEquals(drawables[i], Shadows.shadowOf(page.findViewById(dots[i]).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Starts the app from the launcher shortcut (signing in) and opens its main screen.
     */
    private static MainActivity launch(ShortcutInfo shortcut) throws Exception
    {
        // The shortcut's intent builds a new LoginActivity, so Play services are installed again
        // before it is set up.
        AppHarness.installPlayServices();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shortcut.getIntent()).setup().get();
        AppHarness.signIn(login, AppHarness.USER, AppHarness.PASSWORD);
        // peekNextStartedActivity leaves the intent in place, because openMainScreen then takes it
        // with getNextStartedActivity to build the main screen.
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return AppHarness.openMainScreen(login);
    }

    /**
     * The titles of the first three rows, by their positions in the list.
     */
    private static List<String> firstRows(RecyclerView rows)
    {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++)
        {
            // findViewByPosition goes by adapter position, not child order, so positions 0 to 2
            // must be laid out; otherwise texts receives null.
            titles.add(AppHarness.texts(rows.getLayoutManager().findViewByPosition(i)).get(0));
        }
        return titles;
    }

    /**
     * The titles of the shortcut rows laid out, top to bottom.
     */
    private static List<String> rowTitles(View page)
    {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.shortcuts_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            // The first text in each row is its title, so this yields titles in child order, top
            // to bottom.
            titles.add(AppHarness.texts(list.getChildAt(i)).get(0));
        }
        return titles;
    }

    private static ShortcutInfo shortcut(List<ShortcutInfo> shortcuts, String id)
    {
        for (ShortcutInfo shortcut : shortcuts)
        {
            if (shortcut.getId().equals(id))
            {
                return shortcut;
            }
        }
        // A shortcut id that is missing fails the test, and the message names the id.
        throw new AssertionError("No shortcut " + id);
    }

    private static int cardParentId(MainActivity main, int cardType)
    {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof ReorderableCard && ((ReorderableCard) fragment).getCardTypeEnum() == cardType)
            {
                // The container parent id is the view id that firstShownCard's result is compared
                // with.
                return ((ReorderableCard) fragment).getContainerParentId();
            }
        }
        throw new AssertionError("No card " + cardType);
    }

    private static View firstShownCard(MainActivity main)
    {
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.dashboard_cards);
        for (int i = 0; i < cards.getChildCount(); i++)
        {
            // Hidden card containers are skipped, so the result is the topmost card a user sees.
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE)
            {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("No card shown");
    }
}
