/*
 * Robolectric tests of how the app reads the web app's messages to its NativeBridge, built on the
 * static helpers of WebPagesTest. Every test opens the dashboard and the web app, loads the page
 * and runs startPage, which sets the answer path homeApp.resolve(...) and the title "Automation
 * Rules". Each later message is posted with WebPagesTest.post; its answer is read back from the
 * last script the web view evaluated, and its effect is read from the toolbar, the floating
 * button, back handling or the dialog. assertError checks that a refused message is answered on
 * its own promise id with the text "Native App: <error>; messageData=<message>".
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the web app's messages to window.NativeBridge are read: what a bad message answers, where
 * each type of toolbar button goes, and what a confirmation dialog needs.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeRulesTest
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
    public void aBadMessageGetsAnErrorAnswerAndOneWithoutAPromiseIdNoAnswer() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        WebView web = WebPagesTest.openWebApp(main);
        WebPagesTest.load(web);
        WebPagesTest.startPage(web);

        // Feature 99 is not a known feature, so the answer says that no feature is defined.
        assertError(web, "{\"feature\":99,\"returnPromiseId\":\"8\",\"data\":{\"title\":\"Other\"}}", "8", "No feature defined in message.");
        // Feature 2 is SET_TITLE, which needs data.
        assertError(web, "{\"feature\":2,\"returnPromiseId\":\"9\"}", "9", "No data defined for feature that requires it, featureEnum=SET_TITLE");
        // The data is a string that is not valid JSON.
        assertError(web, "{\"feature\":2,\"returnPromiseId\":\"10\",\"data\":\"{title\"}", "10", "Error while parsing data passed to App.");
        // None of the three refused messages changed the title that startPage set.
        assertEquals("Automation Rules", main.getSupportActionBar().getTitle().toString());

        // The data may come as an object or as JSON text.
        WebPagesTest.post(web, "{\"feature\":2,\"returnPromiseId\":\"11\",\"data\":\"{\\\"title\\\":\\\"Rules\\\"}\"}");
        // The JSON text inside the string is parsed the same way as an object would be.
        assertEquals("Rules", main.getSupportActionBar().getTitle().toString());
        assertEquals("{\"promiseId\":\"11\"}", WebPagesTest.answer(web).toString());

        // With no returnPromiseId the title still changes, but no answer is sent.
        WebPagesTest.post(web, "{\"feature\":2,\"data\":{\"title\":\"Scenes\"}}");
        // This message is not valid JSON because its closing brace is missing: it changes nothing
        // and gets no answer, even though it has an id.
        WebPagesTest.post(web, "{\"feature\":2,\"returnPromiseId\":\"12\"");
        assertEquals("Scenes", main.getSupportActionBar().getTitle().toString());
        // The last answer is still the one for promise 11.
        assertEquals("{\"promiseId\":\"11\"}", WebPagesTest.answer(web).toString());
        // Waits for the requests still open before the server is stopped.
        AppHarness.waitForReplies();
    }

    @Test
    public void toolbarButtonsTakeTheirPlaceByTypeAndABadListClearsThem() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        WebView web = WebPagesTest.openWebApp(main);
        WebPagesTest.load(web);
        WebPagesTest.startPage(web);
        AlarmFragment page = main.getActiveFragment();

        WebPagesTest.post(web, "{\"feature\":3,\"data\":{\"backButtons\":[{\"type\":\"back\",\"actionPath\":\"homeApp.back()\"},"
                + "{\"type\":\"help\",\"text\":\"Help\",\"actionPath\":\"homeApp.help()\"}],"
                + "\"contextButtons\":[{\"type\":\"add\",\"actionPath\":\"homeApp.add1()\"},{\"text\":\"One\",\"actionPath\":\"homeApp.one()\"},"
                + "{\"type\":\"add\",\"actionPath\":\"homeApp.add2()\"},{\"text\":\"Two\",\"actionPath\":\"homeApp.two()\"}]}}");
        // The menu holds only buttons drawn as text: Help from the back buttons, then the untyped
        // context buttons in reverse order of listing; buttons of type "add" are not in the menu.
        assertEquals(Arrays.asList("Help", "Two", "One"), menuTitles(main));
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_cancel_button).getVisibility());
        // Two add buttons were listed, and the floating button runs the first one's path.
        main.findViewById(R.id.fabButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the first add button", "homeApp.add1()", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        // Back runs the back button's path and keeps the web page open.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("homeApp.back()", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        assertSame(page, main.getActiveFragment());

        // A list with a cancel button and no add button shows the cancel button and hides the
        // floating button.
        WebPagesTest.post(web, "{\"feature\":3,\"data\":{\"backButtons\":[{\"type\":\"back\",\"actionPath\":\"homeApp.back()\"},"
                + "{\"type\":\"cancel\",\"actionPath\":\"homeApp.cancel()\"}]}}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_cancel_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fabButton).getVisibility());
        // When both a back and a cancel button are set, back runs the cancel path.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("the cancel button wins", "homeApp.cancel()", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        // The back button entry 1 is not an object, so setting up the whole list fails, even
        // though the context button is valid.
        WebPagesTest.post(web, "{\"feature\":3,\"returnPromiseId\":\"4\",\"data\":{\"backButtons\":[1],\"contextButtons\":[{\"text\":\"Three\"}]}}");
        assertTrue(WebPagesTest.answer(web).getString("error").startsWith("Native App: Error while setting up toolbar buttons."));
        // The failure clears the menu and hides the cancel button.
        assertEquals(new ArrayList<String>(), menuTitles(main));
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_cancel_button).getVisibility());
        // With no back buttons left, back leaves the web page for the dashboard.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull("back on the dashboard", main.getActiveFragment());
        AppHarness.waitForReplies();
    }

    @Test
    public void aConfirmationNeedsWellFormedButtonsAndRunsTheTappedOnesPath() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        WebView web = WebPagesTest.openWebApp(main);
        WebPagesTest.load(web);
        WebPagesTest.startPage(web);

        // A dialog without buttons is refused, since it could not be closed.
        assertError(web, "{\"feature\":4,\"returnPromiseId\":\"3\",\"data\":{\"title\":\"Delete?\",\"message\":\"Sure?\"}}", "3",
                "No buttons defined for confirmation modal; cannot show native modal because it would block UI. in featureEnum=SHOW_CONFIRMATION_DIALOG");
        // The second button is a plain string rather than an object.
        assertError(web, "{\"feature\":4,\"returnPromiseId\":\"4\",\"data\":{\"title\":\"Delete?\",\"message\":\"Sure?\","
                + "\"buttons\":[{\"type\":\"confirm\",\"text\":\"Yes\",\"actionPath\":\"homeApp.yes()\"},\"No\"]}}", "4",
                "Confirmation modal button was not defined properly; cannot show native modal because it would hinder functionality. in featureEnum=SHOW_CONFIRMATION_DIALOG");
        // Neither refused message shows a dialog.
        assertNull("no dialog", main.getSupportFragmentManager().findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName()));

        // Type "cancel" goes on the negative button and type "later" on the neutral one; there is
        // no promise id, so no answer is read.
        WebPagesTest.post(web, "{\"feature\":4,\"data\":{\"title\":\"Delete?\",\"message\":\"Sure?\",\"buttons\":["
                + "{\"type\":\"cancel\",\"text\":\"Keep\",\"actionPath\":\"homeApp.keep()\"},{\"type\":\"later\",\"text\":\"Later\",\"actionPath\":\"homeApp.later()\"}]}}");
        MaterialDialog dialog = CameraWizardHarness.dialog(main);
        assertEquals("Later", dialog.getActionButton(DialogAction.NEUTRAL).getText().toString());
        assertEquals("Keep", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        assertTrue(dialog.isShowing());
        // Tapping a button runs that button's actionPath in the page.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("homeApp.later()", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        AppHarness.waitForReplies();
    }

    private static void assertError(WebView web, String message, String promiseId, String error) throws Exception
    {
        WebPagesTest.post(web, message);
        // answer reads the same last script twice, so both checks see one answer.
        assertEquals(promiseId, WebPagesTest.answer(web).getString("promiseId"));
        assertEquals("Native App: " + error + "; messageData=" + message, WebPagesTest.answer(web).getString("error"));
    }

    private static List<String> menuTitles(MainActivity main)
    {
        // Titles are read in the order of the toolbar's menu items; an empty menu gives an empty
        // list.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
        {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }
}
