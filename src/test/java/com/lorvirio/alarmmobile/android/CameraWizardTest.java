/*
 * Walks the camera installation wizard page by page as a user would, starting from the dashboard's
 * add camera button, against a server started fresh for each test. Each test clicks texts, menu
 * items and row icons and waits for the app's requests to be answered. It then checks the active
 * fragment, the texts and views on screen, and the requests the server recorded, such as web page
 * IDs and the installing cameras' XML. The two helpers at the end read the latest request of an
 * action and the URL that the current page's web view loaded. tearDown stops the server and
 * empties the installing list that the wizard's pages share.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.LedTutorialFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepPeekInFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledEthernetDevicesFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SelectCameraModelFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.WebViewInstallationTutorialFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.WebViewVideoTroubleshootingFragment;
import com.lorvirio.alarmmobile.android.fragment.CoapInstallFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The camera installation wizard from the app's start (video settings' add camera button): the
 * first page it opens, the camera models and their paths, finding uninstalled cameras, the
 * installation tutorial and help, naming a camera and following its installation, a failed
 * camera, the steps after installation and a doorbell.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWizardTest
{
    /**
     * Started before each test and stopped after it; it records every request the app makes, by
     * action name, and holds the customer data that tests edit.
     */
    private StandInServer mServer;

    /**
     * Set by each test when it opens the dashboard or starts the main screen.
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
        // A new app process starts with no installing cameras; Robolectric keeps the app's static
        // fields from one test to the next.
        BaseCameraInstallationFragmentMVP.clearSharedInstallingCamerasHelper();
    }

    @Test
    public void addCameraOpensTheDeviceSearchOrTheModelChoice() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        View screen = CameraWizardHarness.openWizard(mMain);
        // With cameras waiting on the network, the button opens the device search, which finds the
        // four cameras that the MAC test lists.
        assertTrue(mMain.getActiveFragment() instanceof SearchUninstalledEthernetDevicesFragment);
        assertNotNull(AppHarness.findText(screen, "4 Devices Found"));
        assertNotNull(AppHarness.findText(screen, CameraWizardHarness.HALL));
        // The first search names no model, so it asks for every model's cameras; a search filtered
        // by model follows a tutorial's Skip.
        assertFalse("all models", mServer.getRequests("GetAllUninstalledDevicesInCurrentNetwork").get(0).containsKey("ModelName"));

        mMain.onBackPressed();
        // With the customer's uninstalled cameras cleared, the same button finds nothing and goes
        // to the model choice instead.
        mServer.getHome().getCustomer(1001).getList("uninstalledCameras").clear();
        View settings = CameraWizardHarness.screen(mMain);
        settings.findViewById(R.id.add_camera_button).performClick();
        // Checked before the replies are handled, so the progress bar is seen while the search is
        // in flight.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.video_settings_add_camera_progress_bar).getVisibility());
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof SelectCameraModelFragment);
        AppHarness.waitForReplies(); // the models the page asks for
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "Indoor Camera E1"));
    }

    @Test
    public void theAuthorizedModelsAreListedAndAModelsWayOfInstallingPicksThePath() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        AppHarness.clickText(CameraWizardHarness.openWizard(mMain), "Can't find my camera");
        AppHarness.waitForReplies();
        // "Can't find my camera" leads from the device search to the model list.
        assertTrue(mMain.getActiveFragment() instanceof SelectCameraModelFragment);
        View screen = CameraWizardHarness.screen(mMain);
        assertEquals("Add Devices", mMain.getSupportActionBar().getTitle().toString());
        // Five models are listed once loaded, and the loading spinner is hidden.
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.camera_models_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.content_loading_spinner).getVisibility());

        AppHarness.clickText(screen, "Outdoor Camera W2");
        // A model set up over Wi-Fi opens the light check instead of a tutorial page.
        assertTrue("Wi-Fi set-up: the light check", mMain.getActiveFragment() instanceof LedTutorialFragment);
        assertNotNull(AppHarness.findText(CameraWizardHarness.screen(mMain), "Check the Light"));

        // Back returns to the model list, which asks for the models again; that is the second
        // GetAuthorizedCameraModels request counted at the end.
        mMain.onBackPressed();
        AppHarness.waitForReplies();
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Indoor Camera E1");
        AppHarness.waitForReplies();
        assertTrue("Ethernet: the tutorial", mMain.getActiveFragment() instanceof WebViewInstallationTutorialFragment);
        // The tutorial page is asked for with the model's name as its specific id.
        Map<String, String> page = last("GetWebViewUrl");
        assertEquals("54", page.get("ID"));
        assertEquals("Indoor Camera E1", page.get("SpecificIdToPassToWebView"));
        assertEquals(2, mServer.getRequests("GetAuthorizedCameraModels").size());
    }

    @Test
    public void uninstalledCamerasAreFoundOnTheNetworkOrByATypedOrScannedMacAddress() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        final View screen = CameraWizardHarness.openWizard(mMain);
        // Each of the four network cameras is listed by its MAC, along with its model name.
        for (String mac : new String[] {CameraWizardHarness.HALL, CameraWizardHarness.GARAGE, CameraWizardHarness.PATIO, CameraWizardHarness.TAKEN})
        {
            assertNotNull(mac, AppHarness.findText(screen, mac));
        }
        assertNotNull(AppHarness.findText(screen, "Outdoor Camera E3"));

        EditText macField = (EditText) screen.findViewById(R.id.enter_mac_address_text);
        // A typed MAC is sent just as typed, colons and lower case included, while the message
        // shows it in upper case with no separators. The list then holds only the camera that was
        // found.
        CameraWizardHarness.typeAndDone(macField, "00:13:e2:c0:fe:03");
        AppHarness.waitForReplies();
        assertEquals("00:13:e2:c0:fe:03", last("GetCamerasByMacAddress").get("MacAddress"));
        assertNotNull(AppHarness.findText(screen, "Device Found"));
        assertNotNull(AppHarness.findText(screen, "Found the camera with the MAC address 0013E2C0FE03."));
        assertNotNull(AppHarness.findText(screen, CameraWizardHarness.PATIO));
        assertNull(AppHarness.findText(screen, CameraWizardHarness.HALL));

        // A down and an up 50 ms apart, at the field's rightmost pixel and 10 pixels down, start
        // an activity for a result with ZXing's scan action.
        long now = SystemClock.uptimeMillis();
        float end = macField.getRight() - 1;
        macField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, end, 10, 0));
        macField.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, end, 10, 0));
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // A scan result carrying the taken camera's MAC fills the field, and Done then searches
        // for it.
        Shadows.shadowOf(mMain).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", CameraWizardHarness.TAKEN).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        ShadowLooper.idleMainLooper();
        assertEquals(CameraWizardHarness.TAKEN, macField.getText().toString());
        macField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.waitForReplies();
        assertEquals(CameraWizardHarness.TAKEN, last("GetCamerasByMacAddress").get("MacAddress"));
        // A camera owned by another account is reported by a message and leaves the list with 0
        // rows.
        assertNotNull(AppHarness.findText(screen, "This camera belongs to another account."));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.select_camera_recycler_view)).getAdapter().getItemCount());

        // Select the hall camera from a typed search, then go back from naming: the page shows the
        // network's four cameras again, not the single search result.
        CameraWizardHarness.typeAndDone(macField, CameraWizardHarness.HALL);
        AppHarness.waitForReplies();
        CameraWizardHarness.select(mMain, CameraWizardHarness.HALL);
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull("back from naming, the network's cameras again",
                AppHarness.findText(CameraWizardHarness.screen(mMain), "4 Devices Found"));
    }

    @Test
    public void theTutorialLeadsToItsModelsCamerasWhoseHelpPageOpensFromThere() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        AppHarness.clickText(CameraWizardHarness.openWizard(mMain), "Can't find my camera");
        AppHarness.waitForReplies();
        // Picking an Ethernet model opens its tutorial; the loaded URL carries the model name
        // form-encoded, with its spaces as plus signs.
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Outdoor Camera E3");
        AppHarness.waitForReplies();
        assertEquals(mServer.getUrl() + "/web/54?specificId=Outdoor+Camera+E3", loadedPage());

        // Skip leads to the device search filtered by that model, so only the patio camera is
        // found, with the singular "1 Device Found".
        CameraWizardHarness.tapMenu(mMain, "Skip");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof SearchUninstalledEthernetDevicesFragment);
        assertEquals("Outdoor Camera E3", last("GetAllUninstalledDevicesInCurrentNetwork").get("ModelName"));
        View screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "1 Device Found"));
        assertNotNull(AppHarness.findText(screen, CameraWizardHarness.PATIO));
        assertNull(AppHarness.findText(screen, CameraWizardHarness.HALL));

        // Need help opens troubleshooting page 53 with the same model as specificId, and Close
        // returns to the filtered search. The last wait handles replies still due before the
        // server stops.
        AppHarness.clickText(screen, "Need help?");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof WebViewVideoTroubleshootingFragment);
        assertEquals("53", last("GetWebViewUrl").get("ID"));
        assertEquals(mServer.getUrl() + "/web/53?specificId=Outdoor+Camera+E3", loadedPage());
        CameraWizardHarness.tapMenu(mMain, "Close");
        assertTrue(mMain.getActiveFragment() instanceof SearchUninstalledEthernetDevicesFragment);
        AppHarness.waitForReplies();
    }

    @Test
    public void aNamedCameraIsInstalledWhileThePagePollsItsProgress() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        View screen = CameraWizardHarness.openWizard(mMain);
        // Selecting the hall camera opens naming, which shows its MAC and model.
        CameraWizardHarness.select(mMain, CameraWizardHarness.HALL);
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "Name Your Camera"));
        assertNotNull(AppHarness.findText(screen, CameraWizardHarness.HALL));
        assertNotNull(AppHarness.findText(screen, "Indoor Camera E1"));
        // Next with the name left empty stays on the naming page.
        CameraWizardHarness.tapMenu(mMain, "Next");
        assertTrue("no name, no next page", AppHarness.findText(CameraWizardHarness.screen(mMain), "Name Your Camera") != null);

        // Starting with a name sends the installing list as XML: one cpi element with the name,
        // the camera's id, a start time in pst and the model name. Only the start and the end are
        // checked, since the start time varies.
        screen = CameraWizardHarness.start(mMain, mServer, "Front Hall");
        assertTrue(mMain.getActiveFragment() instanceof ConfigureCameraFragment);
        String installing = CameraWizardHarness.lastInstallingCameras(mServer);
        assertTrue(installing, installing.startsWith("<cp><cpil><cpi dn=\"Front Hall\" id=\"0013E2C0FE01\" pst=\""));
        assertTrue(installing, installing.endsWith(" mn=\"Indoor Camera E1\" /></cpil></cp>"));
        assertNotNull(AppHarness.findText(screen, "Configuring Your Camera"));
        View row = CameraWizardHarness.row(screen, "Front Hall");
        assertEquals("Setting up the camera", ((TextView) row.findViewById(R.id.install_message_label)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_spinner).getVisibility());

        // While the camera installs, Close asks first; the dialog's title is Warning, and
        // cancelling it keeps the page.
        CameraWizardHarness.tapMenu(mMain, "Close");
        MaterialDialog warning = CameraWizardHarness.dialog(mMain);
        assertEquals("Warning", warning.getTitleView().getText().toString());
        warning.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue("the user stays", mMain.getActiveFragment() instanceof ConfigureCameraFragment);

        // The pull to refresh is followed by the second progress request, which answers 80; the
        // bar stays visible and the refresh indicator is off once the reply is handled.
        AppHarness.pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout));
        CameraWizardHarness.waitForProgress(mServer, 2);
        assertEquals(80, ((Number) CameraWizardHarness.installation(mServer, CameraWizardHarness.HALL).get("p")).intValue());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_progress_bar).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        // Three progress requests in all, the refresh's included, come before the camera is
        // reported installed. The page then reads complete, and the server's camera record holds
        // the given name under "cd".
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.HALL);
        assertEquals(3, mServer.getRequests("GetCameraInstallationProgress").size());
        assertNotNull(AppHarness.findText(screen, "Configuration Complete"));
        assertEquals("Installed", ((TextView) row.findViewById(R.id.install_message_label)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.install_spinner).getVisibility());
        assertEquals("Front Hall", LiveVideoHarness.camera(mServer, CameraWizardHarness.HALL).get("cd"));

        // Install another device returns to the search with three cameras found, one fewer than
        // the first search's four, since the hall camera is now installed.
        AppHarness.clickText(screen, "Install another device");
        AppHarness.waitForReplies();
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "3 Devices Found"));
        assertNull(AppHarness.findText(screen, CameraWizardHarness.HALL));
    }

    @Test
    public void aFailedCameraIsTroubleshotAndTriedAgain() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWizardHarness.openWizard(mMain);
        // The garage camera fails; the page shows the failure note, and its row shows the failed
        // label and the error icon.
        View screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.GARAGE, "Garage");
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.GARAGE);
        assertNotNull(AppHarness.findText(screen, "One or more cameras could not be installed. Tap a camera to see why."));
        View row = CameraWizardHarness.row(screen, "Garage");
        assertEquals("Installation failed", ((TextView) row.findViewById(R.id.install_message_label)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_error_icon).getVisibility());

        // The status icon on a failed row opens a reset page that names the camera and gives the
        // reason its installation failed.
        row.findViewById(R.id.install_status_icon).performClick();
        ShadowLooper.idleMainLooper();
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "Reset the Camera"));
        assertNotNull(AppHarness.findText(screen, "Garage could not be installed: The camera stopped answering during its set-up."
                + " Hold the camera's reset button for ten seconds, then try again."));

        // Retry restarts at the tutorial for the camera's model, and Skip leads to the search,
        // where the failed camera is offered again.
        AppHarness.clickText(screen, "Retry");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof WebViewInstallationTutorialFragment);
        assertEquals("Indoor Camera E1", last("GetWebViewUrl").get("SpecificIdToPassToWebView"));
        CameraWizardHarness.tapMenu(mMain, "Skip");
        AppHarness.waitForReplies();
        assertNotNull("a failed camera may be installed again", AppHarness.findText(CameraWizardHarness.screen(mMain), CameraWizardHarness.GARAGE));
    }

    @Test
    public void afterTheInstallationItsStepsShowAWebPageThenTheCamerasLiveVideo() throws Exception
    {
        // Signed in through a controller kept for the test, so LiveVideoHarness.leave can take the
        // same controller at the end.
        ActivityController<MainActivity> controller = AppHarness.startMainScreen(CameraWizardHarness.signIn());
        mMain = controller.get();
        CameraWizardHarness.openWizard(mMain);
        View screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.HALL, "Front Hall");
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.HALL);
        // With the customer's steps as the server has them, Next on the row first asks for web
        // page 57 and passes the camera's MAC, where tutorials pass the model name.
        AppHarness.clickText(CameraWizardHarness.row(screen, "Front Hall"), "Next");
        AppHarness.waitForReplies();
        Map<String, String> page = last("GetWebViewUrl");
        assertEquals("57", page.get("ID"));
        assertEquals(CameraWizardHarness.HALL, page.get("SpecificIdToPassToWebView"));

        // Next moves to the peek-in page, which shows the camera's name, MAC and connection type;
        // playing its video opens a stream on the server.
        CameraWizardHarness.tapMenu(mMain, "Next");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof PostInstallationStepPeekInFragment);
        View peekIn = CameraWizardHarness.screen(mMain);
        for (String text : new String[] {"Place Your Camera", "Front Hall", CameraWizardHarness.HALL, "Ethernet"})
        {
            assertNotNull(text, AppHarness.findText(peekIn, text));
        }
        LiveVideoHarness.play(LiveVideoHarness.page(peekIn, "Front Hall"));
        assertTrue(LiveVideoHarness.streams(mServer, CameraWizardHarness.HALL) > 0);

        // Done within the live video's page-change delay: the change it was about to report goes.
        CameraWizardHarness.tapMenu(mMain, "Done");
        // One second of main-looper time lets delayed work run after Done. The progress page is
        // then back, with the row's Next hidden and its status icon shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(mMain.getActiveFragment() instanceof ConfigureCameraFragment);
        View progress = CameraWizardHarness.screen(mMain);
        View row = CameraWizardHarness.row(progress, "Front Hall");
        assertEquals(View.INVISIBLE, row.findViewById(R.id.next_button).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_status_icon).getVisibility());
        // The server's stream count falls to zero once the peek-in page is gone.
        AppHarness.waitFor(() -> LiveVideoHarness.streams(mServer, CameraWizardHarness.HALL) == 0);
        // Its next poll reports the finished installation, and Close finishes the wizard.
        AppHarness.waitWithTimePassing(() -> AppHarness.findText(progress, "Configuration Complete") != null);
        // With the installation finished, Close ends the wizard without a dialog, leaving no
        // active fragment.
        CameraWizardHarness.tapMenu(mMain, "Close");
        assertNull("back on the dashboard", mMain.getActiveFragment());
        LiveVideoHarness.leave(controller, mServer);
    }

    @Test
    public void aDoorbellModelOpensTheDoorbellsInstallationPage() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        AppHarness.clickText(CameraWizardHarness.openWizard(mMain), "Can't find my camera");
        AppHarness.waitForReplies();
        // A doorbell model opens its own installation page under the same title and loads page 16,
        // with no specificId in its URL, unlike the camera tutorials.
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Video Doorbell D1");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof CoapInstallFragment);
        assertEquals("Add Devices", mMain.getSupportActionBar().getTitle().toString());
        assertEquals("16", last("GetWebViewUrl").get("ID"));
        assertEquals(mServer.getUrl() + "/web/16", loadedPage());
    }

    /**
     * Returns the parameters of the latest request for an action; with none recorded, get(-1)
     * throws and the test fails there.
     */
    private Map<String, String> last(String action)
    {
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }

    /**
     * Returns the URL that Robolectric's shadow recorded as last loaded into the current screen's
     * web view; tests compare it with the server's URL plus /web/ and the page ID.
     */
    private String loadedPage()
    {
        return Shadows.shadowOf((WebView) CameraWizardHarness.screen(mMain).findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
