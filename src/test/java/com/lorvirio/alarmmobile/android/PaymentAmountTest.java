/*
 * Opens the payment amount screen from MainActivity's drawer against a StandInServer whose
 * customer 1001 has a billing list, and checks the amounts shown, the option checked first and
 * what the continue button accepts. Each test edits the first billing record through billing()
 * before openScreen() fetches the summary. Results are read from the screen's views and from
 * ShadowToast.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The payment amount screen from the drawer, over the billing summary of the stand-in server
 * (an unpaid bill), and its rules for the amount to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentAmountTest
{
    /**
     * Server for the current test, made in setUp and stopped in tearDown.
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
    public void unpaidBillSuggestsThePastDueAmountAndGoesOnWithIt() throws Exception
    {
        View screen = openScreen();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.payment_amount_past_due_alert).getVisibility());
        // Balance due and past due are both 49.99, and the total of 99.98 is their sum.
        assertTrue(text(screen, R.id.payment_amount_balance_due).startsWith("Balance due $49.99"));
        assertTrue(text(screen, R.id.payment_amount_past_due).startsWith("Past due $49.99"));
        assertTrue(text(screen, R.id.payment_amount_total).startsWith("Total balance $99.98"));
        assertEquals("$", text(screen, R.id.payment_amount_currency_symbol));
        // With an amount past due, the past-due option starts checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.payment_amount_past_due)).isChecked());

        screen.findViewById(R.id.payment_amount_total).performClick();
        screen.findViewById(R.id.payment_amount_continue).performClick();
        // The toast shows the total without its currency symbol; the next test, with hspm set to
        // false, gets a different toast.
        assertEquals("Paying 99.98 with your saved payment method.", ShadowToast.getTextOfLatestToast());
        // Choosing an amount and continuing sends no second billing summary request.
        assertEquals(1, mServer.getRequests("GetBillingSummary").size());
    }

    @Test
    public void anotherAmountMustBeANumberAboveZero() throws Exception
    {
        // With hspm false, continuing ends on the toast asking for a payment method.
        billing().put("hspm", false);
        View screen = openScreen();
        View continueButton = screen.findViewById(R.id.payment_amount_continue);
        EditText otherAmount = (EditText) screen.findViewById(R.id.payment_amount_other_amount);

        screen.findViewById(R.id.payment_amount_other).performClick();
        assertTrue(continueButton.isEnabled());
        // Empty, zero, negative and non-numeric text all get the same toast; reset clears the last
        // toast, so each check sees only what its own click showed.
        for (String refused : new String[] {"", "0", "-5", "ten"})
        {
            ShadowToast.reset();
            otherAmount.setText(refused);
            continueButton.performClick();
            assertEquals(refused, "Enter an amount greater than zero.", ShadowToast.getTextOfLatestToast());
        }

        // An amount with a grouping comma is accepted and is shown back exactly as typed.
        otherAmount.setText("1,250.50");
        continueButton.performClick();
        assertEquals("Paying 1,250.50: add a payment method.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroAmountCannotBeChosenAndNothingDueSuggestsAnotherAmount() throws Exception
    {
        // With apd set to "0.00" and npa to "0", the past-due alert is hidden and the other-amount
        // option starts checked.
        billing().put("apd", "0.00");
        billing().put("npa", "0");
        View screen = openScreen();

        assertEquals(View.GONE, screen.findViewById(R.id.payment_amount_past_due_alert).getVisibility());
        assertTrue(((RadioButton) screen.findViewById(R.id.payment_amount_other)).isChecked());
        // Picking the balance-due option leaves continue disabled, while picking the total enables
        // it again.
        screen.findViewById(R.id.payment_amount_balance_due).performClick();
        assertFalse(screen.findViewById(R.id.payment_amount_continue).isEnabled());
        screen.findViewById(R.id.payment_amount_total).performClick();
        assertTrue(screen.findViewById(R.id.payment_amount_continue).isEnabled());
    }

    @Test
    public void aSummaryWithoutDatesShowsTheError() throws Exception
    {
        // Without pdd in the record, the screen shows its error and hides the amount options.
        billing().remove("pdd");
        View screen = openScreen();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.payment_amount_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.payment_amount_options).getVisibility());
    }

    private Map<String, Object> billing()
    {
        // Returns the first record of customer 1001's billing list as the server holds it, so puts
        // and removes change what the server replies.
        return mServer.getHome().getCustomer(1001).getList("billing").get(0);
    }

    /**
     * Opens the screen from the drawer and waits for the billing summary.
     */
    private View openScreen() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_make_payment);
        final View screen = main.getActiveFragment().getView();
        // The wait ends on either outcome, so the error case does not hang while waiting for a
        // total that is never filled.
        AppHarness.waitFor(() -> !text(screen, R.id.payment_amount_total).isEmpty()
                || screen.findViewById(R.id.payment_amount_error).getVisibility() == View.VISIBLE);
        // Then waits for the remaining replies, so the checks that follow see a settled screen.
        AppHarness.waitForReplies();
        return screen;
    }

    private static String text(View screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
