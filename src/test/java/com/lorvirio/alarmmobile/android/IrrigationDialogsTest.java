/*
 * Checks what four irrigation dialogs send back to the screen that opened them. The link is
 * IrrigationScreen, which is built lazily and attached to the dashboard's MainActivity. tag()
 * creates the screen and returns its listener tag, and each dialog is made with that tag and its
 * own request code. show() shows the dialog from the screen, and confirm() taps the positive
 * button and reads what the screen's onDialogFinished stored. Because show() and confirm() both
 * use mScreen, tag() must run before them. The main looper is idled after each step so fragment
 * transactions and dialog callbacks have run before anything is read.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.IrrigationSelectRainDelayDurationDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.IrrigationSelectZonesDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.IrrigationStandbyDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.IrrigationStartScheduleConfirmationDialog;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationZoneItem;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The irrigation dialogs. No screen of the app opens them (the irrigation screens are not in the
 * code), so each test opens its dialog from a screen as an irrigation screen would, answers it and
 * reads the result the screen gets.
 */
@RunWith(RobolectricTestRunner.class)
public class IrrigationDialogsTest
{
    /**
     * Passed to the dialogs that take it and expected back unchanged in their results.
     */
    private static final int CONTROLLER_ID = 7;

    private StandInServer mServer;

    private MainActivity mMain;

    /**
     * Null until the first tag() call of a test. JUnit makes a new instance per test, so each test
     * opens its own dashboard and screen.
     */
    private IrrigationScreen mScreen;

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
    public void standbyDialogReturnsTheChosenMode() throws Exception
    {
        // Request code 1, with standby off at the start. One click on the switch turns it on, so
        // the result holds true.
        AlarmDialogFragmentNew dialog = show(IrrigationStandbyDialog.newInstance(tag(), 1, CONTROLLER_ID, false));
        ((Switch) dialog.getDialog().findViewById(R.id.standby_toggle_switch)).performClick();

        Bundle result = confirm(dialog, 1);
        assertEquals(true, result.getBoolean("STANDBY_MODE"));
        assertEquals(CONTROLLER_ID, result.getInt("CONTROLLER_ID"));
    }

    @Test
    public void rainDelayDialogOffersTheDaysAndReturnsTheChosenOne() throws Exception
    {
        AlarmDialogFragmentNew dialog = show(IrrigationSelectRainDelayDurationDialog.newInstance(tag(), 2, CONTROLLER_ID, 3, 0, true));
        RadioGroup days = (RadioGroup) dialog.getDialog().findViewById(R.id.irrigation_rain_delay_days_radio_group);
        // The choices are the no-delay entry followed by one to three days.
        assertEquals(Arrays.asList("No rain delay", "1 day", "2 days", "3 days"), AppHarness.texts(days));

        // Checks the radio button with id 2. The footer is then expected to show an expiry, and 2
        // comes back as the selected item.
        days.check(2);
        String footer = ((TextView) dialog.getDialog().findViewById(R.id.irrigation_rain_delay_expiry_footer)).getText().toString();
        assertEquals(true, footer.startsWith("Rain delay until "));

        Bundle result = confirm(dialog, 2);
        assertEquals(2, result.getSerializable("selected_single_choice_item"));
        assertEquals(CONTROLLER_ID, result.getInt("CONTROLLER_ID"));
    }

    @Test
    public void zonesDialogSelectsEveryZoneThatMayRun() throws Exception
    {
        ArrayList<IrrigationZoneItem> zones = new ArrayList<>();
        zones.add(zone(1, "Front Lawn", true));
        zones.add(zone(2, "Flower Beds", false));
        zones.add(zone(3, "Back Garden", true));
        String tag = tag();
        // tag() on the line above is what sets mMain, so it has to be called before mMain is
        // passed here. Zone 1 starts selected and zone 2 is disabled.
        AlarmDialogFragmentNew dialog = show(IrrigationSelectZonesDialog.newInstance(mMain, tag, 3, "Front Yard", true,
                zones, new HashSet<>(Arrays.asList(1))));
        assertEquals("Run zones on Front Yard", ((MaterialDialog) dialog.getDialog()).getTitleView().getText().toString());

        // Select all adds zone 3 but not the disabled zone 2, so the result is {1, 3}.
        dialog.getDialog().findViewById(R.id.select_all_button).performClick();

        Bundle result = confirm(dialog, 3);
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), result.getSerializable("selected_multi_choice_items"));
    }

    @Test
    public void startScheduleDialogReturnsTheConfirmedSchedule() throws Exception
    {
        // S-2 is the schedule id to be returned; the last argument is the text shown as the
        // dialog's content.
        AlarmDialogFragmentNew dialog = show(IrrigationStartScheduleConfirmationDialog.newInstance(tag(), 4, CONTROLLER_ID, "S-2",
                "Start the morning schedule now?"));
        assertEquals("Start the morning schedule now?", ((MaterialDialog) dialog.getDialog()).getContentView().getText().toString());

        Bundle result = confirm(dialog, 4);
        assertEquals("S-2", result.getString("SCHEDULE_ID"));
        assertEquals(CONTROLLER_ID, result.getInt("CONTROLLER_ID"));
    }

    private static IrrigationZoneItem zone(int id, String name, boolean enabled)
    {
        IrrigationZoneItem zone = new IrrigationZoneItem();
        zone.setZoneId(id);
        zone.setZoneName(name);
        zone.setEnabled(enabled);
        return zone;
    }

    /**
     * The tag of the screen that opens the dialogs, under which their results come back.
     */
    private String tag() throws Exception
    {
        // Opening the dashboard and attaching the screen happen once per test. Later calls reuse
        // the same screen, so every dialog reports to it.
        if (mScreen == null)
        {
            mMain = AppHarness.openDashboard();
            mScreen = new IrrigationScreen();
            mMain.attachFragment(mScreen, true, true);
            // Runs the pending attach so the screen is live before a dialog is shown from it.
            ShadowLooper.idleMainLooper();
        }
        return mScreen.getListenerTag();
    }

    private AlarmDialogFragmentNew show(AlarmDialogFragmentNew dialog)
    {
        mScreen.showFragmentDialog(dialog);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Taps the dialog's positive button and returns the extras the screen got with the result.
     */
    private Bundle confirm(AlarmDialogFragmentNew dialog, int requestCode)
    {
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Delivers the click's result to onDialogFinished before the fields are read.
        ShadowLooper.idleMainLooper();
        // The request code must be the one the dialog was created with, which shows the result
        // came from that dialog.
        assertEquals(requestCode, mScreen.mRequestCode);
        // Result code 1 is what the positive button sends here; -1 means no result arrived.
        assertEquals(1, mScreen.mResultCode);
        // The dialogs put their values in a bundle stored under extra_args in the result intent.
        return mScreen.mResult.getBundleExtra("extra_args");
    }

    /**
     * A screen that opens irrigation dialogs and keeps the last result they send it.
     */
    public static class IrrigationScreen extends AlarmFragment
    {
        /**
         * Stays -1 until a dialog finishes, so confirm can tell a missing result from a wrong one.
         */
        int mRequestCode = -1;

        int mResultCode = -1;

        Intent mResult;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // An empty view is enough, because the screen only hosts dialogs.
            return new FrameLayout(getContext());
        }

        @Override
        public PermissionsChecker getPermissionsChecker()
        {
            return new NoPermissionsChecker();
        }

        @Override
        public void onDialogFinished(int requestCode, int resultCode, Intent data)
        {
            // Keeps only the latest result. Each test confirms one dialog at a time and reads the
            // result right away, so nothing is overwritten before it is read.
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mResult = data;
        }
    }
}
