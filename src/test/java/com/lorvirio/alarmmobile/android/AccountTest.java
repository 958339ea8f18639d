/*
 * Robolectric tests that drive the app through AppHarness against a StandInServer. setUp starts
 * the server before each test and tearDown stops it afterwards. Each test opens a screen, taps its
 * views and waits for replies or view changes. It then checks the started intents, toasts and
 * loaded URLs, together with the requests and customer data the server recorded.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmTfaDialogFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account: refer a friend and send feedback from the drawer, and two-factor sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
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
    public void referAFriendShowsTheDealersPageAndSharesItsEmail() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_refer_a_friend);
        final View screen = main.getActiveFragment().getView();
        // Tapped before the dealer's page has arrived: there is nothing to share yet.
        screen.findViewById(R.id.refer_a_friend_button).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        // The share text appears only once the dealer's page has arrived, so the share can work
        // from here on.
        AppHarness.waitFor(() -> AppHarness.texts(screen).contains("Share the peace of mind"));

        // The link on the page carries the same label as the menu entry.
        AppHarness.clickText(screen, main.getString(R.string.menu_refer_a_friend));

        // The share goes through a chooser, which wraps the SEND intent in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/html", share.getType());
        // The subject must match customer 1001's refer-a-friend entry under the "es" key.
        assertEquals(mServer.getHome().getCustomer(1001).getReferAFriend().get("es"), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Hi,"));
    }

    @Test
    public void feedbackGoesToTheServiceAndItsLinkOpensTheSupportPage() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_send_feedback);
        View screen = main.getActiveFragment().getView();
        ((EditText) screen.findViewById(R.id.email_body_feedback)).setText("The lock card is great");
        screen.findViewById(R.id.feedback_apply_button).performClick();
        // Sending closes the feedback screen, so no fragment is active afterwards.
        AppHarness.waitFor(() -> main.getActiveFragment() == null);

        assertEquals(main.getString(R.string.feedback_toast), ShadowToast.getTextOfLatestToast());
        // The server keeps the sent text as the first entry of the customer's feedback list.
        assertEquals("The lock card is great", mServer.getHome().getCustomer(1001).getList("feedback").get(0).get("text"));

        AppHarness.openMenuEntry(main, R.string.menu_send_feedback);
        main.getActiveFragment().getView().findViewById(R.id.contact_support_feedback).performClick();
        // Waits for both the support fragment and a loaded URL, because the page loads after the
        // fragment shows.
        AppHarness.waitFor(() -> main.getActiveFragment() instanceof WebViewBasicFragment
                && Shadows.shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        assertEquals(mServer.getUrl() + "/web/3", Shadows.shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(main.getString(R.string.menu_support), main.getSupportActionBar().getTitle().toString());

        // Back leaves the support page and returns to no active fragment.
        main.onBackPressed();
        AppHarness.waitForReplies();
        assertNull(main.getActiveFragment());
    }

    @Test
    public void twoFactorSignInAsksForTheCodeAndSendsItWithTheNextSignIn() throws Exception
    {
        Map<String, Object> twoFactor = new HashMap<>();
        twoFactor.put("phone", "(555) 010-0199");
        // The test keeps this map, because the code and the trusted value the server puts into it
        // are read back later.
        mServer.getHome().getCustomer(1001).getList("twoFactor").add(twoFactor);

        final LoginActivity login = AppHarness.openLogin();
        AppHarness.signIn(login, AppHarness.USER, AppHarness.PASSWORD);
        AppHarness.waitFor(() -> tfaDialog(login) != null);
        View content = tfaDialog(login).getDialog().findViewById(R.id.tfa_dialog_message);
        assertEquals("Enter the code we sent to (555) 010-0199.", ((TextView) content).getText().toString());
        // Taken before the resend, for comparison with the code read after it.
        String firstCode = (String) twoFactor.get("code");

        // "No code": the service sends a new one.
        tfaDialog(login).getDialog().findViewById(R.id.tfa_dialog_missing_code).performClick();
        AppHarness.waitForReplies();
        assertEquals("A new code was sent to (555) 010-0199.", ShadowToast.getTextOfLatestToast());
        String code = (String) twoFactor.get("code");
        // The resend must cause exactly one SendTwoFactorCode request; the test checks only that
        // both codes exist, not that they differ.
        assertEquals(1, mServer.getRequests("SendTwoFactorCode").size());
        assertTrue(firstCode != null && code != null);

        ((EditText) tfaDialog(login).getDialog().findViewById(R.id.tfa_dialog_code)).setText(code);
        ((MaterialDialog) tfaDialog(login).getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Peeking leaves the started activity in place for openMainScreen.
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        AppHarness.openMainScreen(login);

        List<Map<String, String>> signIns = mServer.getRequests("Login");
        // The first sign-in is the one the dialog interrupted, and only the second carries the
        // code.
        assertEquals(2, signIns.size());
        assertEquals(code, signIns.get(1).get("TwoFactorCode"));
        // The id sent must appear in the text form of the trusted value the server stored.
        assertTrue(String.valueOf(twoFactor.get("trusted")).contains(signIns.get(1).get("TwoFactorId")));
        assertEquals(1001, AlarmMobile.getApplicationInstance().getSelectedCustomerId());
        // The dashboard's first request must use the session token the server issued.
        assertEquals(mServer.getHome().getSession().getToken(), mServer.getRequests("Dashboard").get(0).get("SessionToken"));
    }

    private static DialogFragment tfaDialog(LoginActivity login)
    {
        // The dialog is tagged with its class's canonical name, and the lookup gives null until it
        // shows.
        return (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(AlarmTfaDialogFragment.class.getCanonicalName());
    }
}
