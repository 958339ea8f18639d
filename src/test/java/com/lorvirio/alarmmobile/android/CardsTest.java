/*
 * Opens the dashboard against a fresh server and finds each card by its container id. The review
 * test expands the card and taps proceed. It then checks the store intent, the ReviewApp request
 * and the customer's ptr value, and finally that a dashboard refresh hides the card. The upsell
 * and dealer tests compare the address each link loads, read by loadedPage, with the server URL
 * plus a page path.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

/**
 * The review, upsell and dealer cards of the dashboard, end to end.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest
{
    /**
     * The places of the review, upsell and dealer cards on the dashboard (their getContainerParentId).
     */
    private static final int REVIEW_CARD = 2097152012;

    private static final int UPSELL_CARD = 2097152023;

    private static final int DEALER_CARD = 2097152024;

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
    public void reviewCardReportsTheAnswerAndOpensTheStore() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        final View card = main.findViewById(REVIEW_CARD);
        assertEquals(View.VISIBLE, card.getVisibility());
        final View proceed = card.findViewById(R.id.card_review_app_proceed_button);

        // The header opens the card, then the user goes to the store.
        ((View) card.findViewById(R.id.card_review_app_text).getParent()).performClick();
        // Time must pass for the card's expansion to lay out, so proceed is tapped only once it is
        // shown with a height.
        AppHarness.waitWithTimePassing(() -> proceed.isShown() && proceed.getHeight() > 0);
        proceed.performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read it.
        AppHarness.waitWithTimePassing(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Lets the ReviewApp request reach the server before its fields are read.
        AppHarness.waitForReplies();

        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AlarmMobileSettings.getMarketURL(), store.getDataString());
        Map<String, String> answer = mServer.getRequests("ReviewApp").get(0);
        assertEquals("1", answer.get("UserResponse"));
        assertEquals("1", answer.get("PromptType"));
        // Customer 1001's ptr becomes 0, which the refresh below turns into a hidden card.
        assertEquals(0, ((Number) mServer.getHome().getCustomer(1001).getDashboard().get("ptr")).intValue());

        main.refreshDashboard();
        AppHarness.waitForReplies();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void upsellAndDealerCardsOpenTheirPages() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        final View upsell = main.findViewById(UPSELL_CARD);
        // The upsell text comes in after the dashboard opens, so the test waits for it before
        // tapping learn more.
        AppHarness.waitFor(() -> AppHarness.texts(upsell).contains("Add a Second Camera"));

        upsell.findViewById(R.id.event_message_learn_more_button).performClick();
        // The upsell page carries specificId=501 in its query string.
        assertEquals(mServer.getUrl() + "/web/18?specificId=501", loadedPage(main));

        // Back leaves the upsell page so the dealer card on the dashboard can be clicked.
        main.onBackPressed();
        AppHarness.clickText(main.findViewById(DEALER_CARD), main.getString(R.string.my_dealer_card_text));
        assertEquals(mServer.getUrl() + "/web/19", loadedPage(main));
        // The dealer page's title is the my_dealer_title string.
        assertEquals(main.getString(R.string.my_dealer_title), main.getSupportActionBar().getTitle().toString());
    }

    /**
     * Waits for the web page screen to load its page and returns the page's address.
     */
    private static String loadedPage(final MainActivity main) throws Exception
    {
        // Waits for the web fragment and a loaded URL together; the fragment alone can be active
        // before its WebView has loaded anything.
        AppHarness.waitFor(() -> main.getActiveFragment() instanceof WebViewBasicFragment
                && Shadows.shadowOf((WebView) main.getActiveFragment().getView().findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        AppHarness.waitForReplies();
        return Shadows.shadowOf((WebView) main.getActiveFragment().getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
