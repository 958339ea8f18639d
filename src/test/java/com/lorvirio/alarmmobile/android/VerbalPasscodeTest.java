/*
 * Opens the verbal passcode screen from the drawer against a fresh StandInServer whose stored
 * passcode is bluebird. Each test types into both passcode fields and taps the toolbar's save
 * action. It then checks the screen, the latest toast, the requests the server received and the
 * passcode the server stores afterwards. openScreen must run first because it sets mMain, which
 * save needs to reach the toolbar.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.csintegration.CSUpdateVerbalPasswordFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer's verbal passcode at the central station, from the navigation drawer: the screen
 * shows the passcode and the rules the stand-in server reports, saves a new passcode, and shows
 * the server's error for one it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VerbalPasscodeTest
{
    /**
     * The screen's save button (its menu item id).
     */
    private static final int SAVE = 1;

    private StandInServer mServer;

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception
    {
        // A new server for each test, so get(0) and the empty request list refer only to this
        // test's requests.
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void screenShowsThePasscodeAndItsRulesAndSavesANewOne() throws Exception
    {
        View screen = openScreen();
        // The confirm field is also filled with the stored passcode.
        assertEquals("bluebird", field(screen, R.id.confirm_passcode_field).getText().toString());
        // Each rule line ends with the platform's line separator, the last line included.
        String separator = System.getProperty("line.separator");
        assertEquals("1. Be 4 to 12 characters long." + separator + "2. Use only letters and digits." + separator,
                ((TextView) screen.findViewById(R.id.passcode_restrictions_instructions)).getText().toString());

        save(screen, "redfox42");

        // A passcode the server accepts closes the screen.
        AppHarness.waitFor(() -> !(mMain.getActiveFragment() instanceof CSUpdateVerbalPasswordFragment));
        assertEquals("Your verbal passcode was updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("redfox42", mServer.getRequests("SetCSVerbalPasscodeCustomer").get(0).get("Passcode"));
        assertEquals("redfox42", passcodeOnServer());
    }

    @Test
    public void aPasscodeTheServerRefusesShowsItsErrorAndTheScreenStays() throws Exception
    {
        final View screen = openScreen();

        save(screen, "red fox");

        // The wait ends when the main layout is visible again after the reply to the save.
        AppHarness.waitFor(() -> screen.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals("The passcode may use only letters and digits.", ShadowToast.getTextOfLatestToast());
        assertTrue(mMain.getActiveFragment() instanceof CSUpdateVerbalPasswordFragment);
        // The refused text stays in the field.
        assertEquals("red fox", field(screen, R.id.main_password_field).getText().toString());
        // The server keeps the old passcode.
        assertEquals("bluebird", passcodeOnServer());
    }

    @Test
    public void aPasscodeOfOnlySpacesIsRefusedOnTheScreen() throws Exception
    {
        View screen = openScreen();

        save(screen, "    ");

        // The empty-passcode error is set on the screen at tap time; String.valueOf turns a
        // missing error into the text null, which fails the comparison.
        assertEquals("Enter a passcode.", String.valueOf(((TextInputLayout) screen.findViewById(R.id.main_password_field_layout)).getError()));
        // Lets any pending replies finish, so the empty request list shows that nothing was sent.
        AppHarness.waitForReplies();
        assertTrue(mServer.getRequests("SetCSVerbalPasscodeCustomer").isEmpty());
    }

    /**
     * Opens the screen from the drawer and waits for the passcode it asks for on opening.
     */
    private View openScreen() throws Exception
    {
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_verbal_passcode);
        final View screen = mMain.getActiveFragment().getView();
        // Waits until the passcode fetched on opening has filled the main field.
        AppHarness.waitFor(() -> "bluebird".equals(field(screen, R.id.main_password_field).getText().toString()));
        return screen;
    }

    /**
     * Types the passcode in both fields and taps the save button.
     */
    private void save(View screen, String passcode)
    {
        field(screen, R.id.main_password_field).setText(passcode);
        field(screen, R.id.confirm_passcode_field).setText(passcode);
        // The save action is found by its menu item id in the toolbar's menu, and it must be
        // visible.
        MenuItem save = ((Toolbar) mMain.findViewById(R.id.toolbar)).getMenu().findItem(SAVE);
        assertTrue(save.isVisible());
        // The click goes to the item's action view.
        save.getActionView().performClick();
        // Runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    private static EditText field(View screen, int id)
    {
        return (EditText) screen.findViewById(id);
    }

    private String passcodeOnServer()
    {
        // Reads the first entry of the customer's verbalPasscode list, where p holds the stored
        // passcode.
        return String.valueOf(mServer.getHome().getCustomer(1001).getList("verbalPasscode").get(0).get("p"));
    }
}
