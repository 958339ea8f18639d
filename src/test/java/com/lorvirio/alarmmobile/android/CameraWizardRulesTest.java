/*
 * Drives the camera installation wizard through the app and checks each rule by what the screens
 * show and by what the app sends to a server that is started fresh for every test. Each test opens
 * the dashboard and the wizard and installs one or two cameras through CameraWizardHarness. It
 * then waits on progress polls before it reads rows, headings and the recorded requests. tearDown
 * stops the server and empties the installing list that the wizard's pages share. The private
 * helpers at the end read the installing cameras' XML from the last progress request, build step
 * entries and read the last web page asked for.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepPeekInFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.WebViewPostInstallationStepFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rules the camera installation wizard rests on: how each camera's progress becomes its row
 * and how the cameras' ends become the page's state (and whether the page keeps polling and warns
 * before leaving), the one list of installing cameras shared by the wizard's pages, and the order
 * of the steps after an installation.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWizardRulesTest
{
    /**
     * Started before each test and stopped after it; it holds the customer data that tests edit
     * and every request the app made, fetched by action name.
     */
    private StandInServer mServer;

    /**
     * Set by each test when it opens the dashboard; menus, dialogs and the active fragment are
     * read through it.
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
    public void eachCamerasProgressMakesItsRowAndTheirEndsMakeThePagesState() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWizardHarness.openWizard(mMain);
        CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.HALL, "Front Hall");
        // Install another device returns to the device search while the hall camera is still
        // installing, so the garage camera joins the same list; the plural "Cameras" heading
        // follows from that.
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Install another device");
        AppHarness.waitForReplies();
        View screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.GARAGE, "Garage");
        assertNotNull(AppHarness.findText(screen, "Configuring Your Cameras"));
        assertNotNull(AppHarness.findText(screen, "Ethernet Cameras"));
        // These row views are checked again after later polls, so each poll's update must land on
        // these same views.
        View hall = CameraWizardHarness.row(screen, "Front Hall");
        View garage = CameraWizardHarness.row(screen, "Garage");
        assertInstalling(hall);
        assertInstalling(garage);

        // By the third progress poll the hall row reads Installed with its bar and spinner gone,
        // while the garage row still shows it installing; one unfinished camera keeps the heading
        // at configuring.
        CameraWizardHarness.waitForProgress(mServer, 3);
        assertEquals("Installed", ((TextView) hall.findViewById(R.id.install_message_label)).getText().toString());
        assertEquals(View.GONE, hall.findViewById(R.id.install_progress_bar).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.install_spinner).getVisibility());
        assertInstalling(garage);
        assertNotNull("one camera still installing", AppHarness.findText(screen, "Configuring Your Cameras"));
        // With the garage camera unfinished, Close raises the leave warning; cancelling it keeps
        // the page, so polling goes on.
        CameraWizardHarness.tapMenu(mMain, "Close");
        CameraWizardHarness.dialog(mMain).cancel();
        ShadowLooper.idleMainLooper();

        // The garage camera ends in failure: its label turns red and its error icon shows. With no
        // camera still installing, the heading reads complete, with the failure note and the
        // header icon.
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.GARAGE);
        TextView garageStatus = (TextView) garage.findViewById(R.id.install_message_label);
        assertEquals("Installation failed", garageStatus.getText().toString());
        assertEquals(ContextCompat.getColor(mMain, R.color.adc_accent_red), garageStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, garage.findViewById(R.id.install_error_icon).getVisibility());
        assertEquals(View.GONE, garage.findViewById(R.id.install_progress_bar).getVisibility());
        assertNotNull(AppHarness.findText(screen, "Configuration Complete"));
        assertNotNull(AppHarness.findText(screen, "One or more cameras could not be installed. Tap a camera to see why."));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_installations_header_icon).getVisibility());

        // Counting the polls so far and waiting for one more shows that polling did not stop at
        // the failure, and the new request still lists the garage camera.
        int polls = mServer.getRequests("GetCameraInstallationProgress").size();
        CameraWizardHarness.waitForProgress(mServer, polls + 1);
        assertTrue("a camera in error keeps the page polling",
                CameraWizardHarness.lastInstallingCameras(mServer).contains("id=\"" + CameraWizardHarness.GARAGE + "\""));
        // Once every camera has ended, Close leaves at once with no warning. The last wait lets
        // replies still due settle before tearDown stops the server.
        CameraWizardHarness.tapMenu(mMain, "Close");
        assertFalse("finished: no warning", mMain.getActiveFragment() instanceof ConfigureCameraFragment);
        AppHarness.waitForReplies();
    }

    @Test
    public void theInstallingCamerasAreOneListThatSendsEachUnfinishedCameraOnce() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWizardHarness.openWizard(mMain);
        CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.HALL, "Front Hall");
        // The hall camera is waited to its end before the garage camera starts, so the next
        // progress request sends only the garage camera while the hall row stays on the page.
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.HALL);
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Install another device");
        AppHarness.waitForReplies();
        View screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.GARAGE, "Garage");
        assertEquals("an installed camera is no longer sent", Arrays.asList(CameraWizardHarness.GARAGE), sentCameras());
        assertNotNull(AppHarness.findText(screen, "Front Hall"));
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.GARAGE);
        // The start time sent for the failed attempt, kept to compare with the retry's.
        String failedStart = startOf(CameraWizardHarness.GARAGE);

        // Retry from the failed row's reset page, skip the tutorial, and install the same camera
        // under a new name.
        CameraWizardHarness.row(screen, "Garage").findViewById(R.id.install_status_icon).performClick();
        ShadowLooper.idleMainLooper();
        AppHarness.clickText(CameraWizardHarness.screen(mMain), "Retry");
        AppHarness.waitForReplies();
        CameraWizardHarness.tapMenu(mMain, "Skip");
        AppHarness.waitForReplies();
        screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.GARAGE, "Garage Door");
        // Still one camera is sent: the retry takes the failed entry's place rather than adding a
        // second entry for the same identifier, and it carries a new start time.
        assertEquals(Arrays.asList(CameraWizardHarness.GARAGE), sentCameras());
        assertNotEquals("tried again from the start", failedStart, startOf(CameraWizardHarness.GARAGE));
        // The retry's poll answers 40, so it is mid-installation.
        assertEquals(40, ((Number) CameraWizardHarness.installation(mServer, CameraWizardHarness.GARAGE).get("p")).intValue());
        // The old "Garage" row is gone and the count stays at 5 rather than 6, since the renamed
        // camera replaces that row; the hall row from the first install remains.
        assertNull("the camera's row was replaced", AppHarness.findText(screen, "Garage"));
        assertEquals("the header, the Ethernet heading, two cameras and the footer", 5,
                ((RecyclerView) screen.findViewById(R.id.installing_recycler_view)).getAdapter().getItemCount());
        assertNotNull(AppHarness.findText(screen, "Front Hall"));

        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.GARAGE);
        assertEquals("Installed", ((TextView) CameraWizardHarness.row(screen, "Garage Door")
                .findViewById(R.id.install_message_label)).getText().toString());
    }

    @Test
    public void theStepsAfterAnInstallationRunInTheServicesOrderLeavingOutTheCallOut() throws Exception
    {
        // The customer's steps become three, in the order 4, 1, 0, and the third also gets "wvi"
        // 57; the pages below follow that order, with one step giving no page.
        List<Map<String, Object>> steps = mServer.getHome().getCustomer(1001).getList("postInstallationSteps");
        steps.clear();
        steps.add(step(4));
        steps.add(step(1));
        steps.add(step(0));
        steps.get(2).put("wvi", 57);
        mMain = CameraWizardHarness.openDashboard();
        CameraWizardHarness.openWizard(mMain);
        View screen = CameraWizardHarness.install(mMain, mServer, CameraWizardHarness.HALL, "Front Hall");
        CameraWizardHarness.waitUntilInstalled(mServer, CameraWizardHarness.HALL);

        // Next on the installed row starts the steps: peek-in first, then the web page, which is
        // asked for with the third step's "wvi" value 57.
        AppHarness.clickText(CameraWizardHarness.row(screen, "Front Hall"), "Next");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof PostInstallationStepPeekInFragment);
        CameraWizardHarness.tapMenu(mMain, "Next");
        AppHarness.waitForReplies();
        assertTrue("the call-out step is left out", mMain.getActiveFragment() instanceof WebViewPostInstallationStepFragment);
        assertEquals("57", lastWebPage());
        // Done after the last step returns to the progress page, where the row's Next button is
        // now hidden. The test then waits until the server counts no stream for the hall camera.
        CameraWizardHarness.tapMenu(mMain, "Done");
        assertTrue(mMain.getActiveFragment() instanceof ConfigureCameraFragment);
        assertEquals(View.INVISIBLE, CameraWizardHarness.row(CameraWizardHarness.screen(mMain), "Front Hall")
                .findViewById(R.id.next_button).getVisibility());
        AppHarness.waitFor(() -> LiveVideoHarness.streams(mServer, CameraWizardHarness.HALL) == 0);
        AppHarness.waitForReplies();
    }

    /**
     * The look of a row still installing: the setting-up label, a visible progress bar and
     * spinner, and no error icon.
     */
    private static void assertInstalling(View row)
    {
        assertEquals("Setting up the camera", ((TextView) row.findViewById(R.id.install_message_label)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.install_spinner).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.install_error_icon).getVisibility());
    }

    /**
     * The identifiers of the cameras the last progress request sent.
     */
    private List<String> sentCameras()
    {
        // Collects each id attribute's value in order of appearance. For example, a body holding
        // one cpi element with id="0013E2C0FE01" gives ["0013E2C0FE01"]. A body with no camera
        // gives an empty list.
        List<String> cameras = new ArrayList<>();
        // The leading space matches only an attribute named exactly id, never one whose name
        // merely ends in those letters.
        Matcher matcher = Pattern.compile(" id=\"([^\"]*)\"").matcher(CameraWizardHarness.lastInstallingCameras(mServer));
        while (matcher.find())
        {
            cameras.add(matcher.group(1));
        }
        return cameras;
    }

    /**
     * When the app says the installation of the camera started, as it last sent it.
     */
    private String startOf(String mac)
    {
        // Relies on pst directly following id inside the camera's element, as the body's layout
        // has them. A camera that was not sent fails the test at the assertion.
        Matcher matcher = Pattern.compile("id=\"" + mac + "\" pst=\"([^\"]*)\"").matcher(CameraWizardHarness.lastInstallingCameras(mServer));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private static Map<String, Object> step(int type)
    {
        // Only the step type is set; a test adds other keys, such as "wvi", afterwards.
        Map<String, Object> step = new HashMap<>();
        step.put("pist", type);
        return step;
    }

    private String lastWebPage()
    {
        // With no GetWebViewUrl request recorded, get(-1) throws and the test fails there.
        List<Map<String, String>> requests = mServer.getRequests("GetWebViewUrl");
        return requests.get(requests.size() - 1).get("ID");
    }
}
