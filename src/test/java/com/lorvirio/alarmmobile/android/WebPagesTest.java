/*
 * Robolectric tests of the app's web pages, plus static helpers that WebBridgeRulesTest reuses.
 * The helpers are called in a set order: openWebApp waits for the page's address, load fetches the
 * page over HTTP and reports it to the view's clients, and startPage posts the bridge setup and
 * title messages. Every later post is then answered through the path that startPage set, which
 * answer reads back from the last evaluated script. post reaches the bridge object by reflection
 * and then moves the main looper on so that delayed UI work runs. The first test covers a page
 * from the drawer and the camera wizard's barcode link; the second covers the bridge features one
 * by one.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.webviews.ui.fragment.EmberWebViewFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * The service's web pages: a page from the drawer (Contact Support) with pull to refresh and its
 * error texts, the barcode action of the camera installation page, and the web app (drawer entry
 * "Website") driving the screen through its native bridge.
 * <p>
 * Robolectric's web view runs no page: {@link #load} plays the web view's engine (it fetches the
 * page from the stand-in server and tells the view's clients), and the web app's messages are
 * posted to window.NativeBridge as the page's script (demo page 23) posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest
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
    public void serverPagesLoadRefreshShowTheirErrorsAndTakeAScannedBarcode() throws Exception
    {
        // The dashboard is opened through CameraWizardHarness because the camera wizard is used
        // later in this test.
        MainActivity main = CameraWizardHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_support);
        AppHarness.waitForReplies();
        assertTrue(main.getActiveFragment() instanceof WebViewBasicFragment);
        // Contact Support asks the service for page 3's address.
        assertEquals("3", last("GetWebViewUrl").get("ID"));
        View screen = main.getActiveFragment().getView();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        TextView error = (TextView) screen.findViewById(R.id.web_view_error_text);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
        // The web view was told to load the server's address for page 3.
        assertEquals(mServer.getUrl() + "/web/3", Shadows.shadowOf(web).getLastLoadedUrl());

        // The page is withdrawn before the web view fetches it: the load fails.
        DemoHome.WebPage support = mServer.getHome().getWebPage(3);
        // The list is changed while holding mServer's monitor, so the change is serialized with
        // any code that synchronizes on the server.
        synchronized (mServer)
        {
            mServer.getHome().getWebPages().remove(support);
        }
        // The page is gone, so the fetch gets an HTTP error status, which is passed to the client.
        load(web);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The page could not be loaded. Pull down to try again.", error.getText().toString());
        assertEquals(View.GONE, web.getVisibility());

        // Pull to refresh stays enabled on the error, so the page can be tried again.
        assertTrue(refresh.isEnabled());
        AppHarness.pullToRefresh(refresh);
        AppHarness.waitForReplies();
        // The pull asks for the address again; the page is still missing on the server, so a
        // second error text appears and the spinner stops.
        assertEquals(2, mServer.getRequests("GetWebViewUrl").size());
        assertEquals("This page is not available right now.", error.getText().toString());
        assertTrue(!refresh.isRefreshing());

        synchronized (mServer)
        {
            mServer.getHome().getWebPages().add(support);
        }
        AppHarness.pullToRefresh(refresh);
        AppHarness.waitForReplies();
        // With the page back, a pull and a new load succeed; this clears the error text and shows
        // the web view.
        assertTrue(load(web).contains("Our support team is here every day"));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // The camera installation page (54) asks for the camera's barcode.
        AppHarness.clickText(CameraWizardHarness.openWizard(main), "Can't find my camera");
        AppHarness.waitForReplies();
        AppHarness.clickText(CameraWizardHarness.screen(main), "Outdoor Camera E3");
        AppHarness.waitForReplies();
        web = (WebView) CameraWizardHarness.screen(main).findViewById(R.id.web_view);
        assertTrue(load(web).contains("<a href=\"app://barcode?field=mac\">"));
        // The device is given a camera, so the link leads to a permission request and a scan.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // A return of true means the app handles the link itself and the web view loads nothing.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://barcode?field=mac"));
        ShadowLooper.idleMainLooper();

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only after the camera permission is granted does the app start the scan for a result.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // The scan result is delivered as the scanner would send it: the text and its format.
        Shadows.shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", CameraWizardHarness.PATIO).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        ShadowLooper.idleMainLooper();
        String script = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        // The app fills the field named in the link with the scanned value by running script in
        // the page.
        assertTrue(script, script.contains("document.getElementsByName(\"mac\")"));
        assertTrue(script, script.contains("field.value = \"" + CameraWizardHarness.PATIO + "\""));
        AppHarness.waitForReplies();
    }

    @Test
    public void theWebAppDrivesTheScreenThroughTheNativeBridgeAndGetsItsAnswers() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        WebView web = openWebApp(main);
        Map<String, String> request = last("GetWebViewUrl");
        assertEquals("23", request.get("ID"));
        // The address request lists the bridge features the app supports; they are sorted first
        // because only the set of features is checked.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), sorted(new JSONArray(request.get("NativeBridgeSupportedFeaturesJson"))));
        assertTrue(load(web).contains("window.NativeBridge.postMessage"));
        startPage(web);
        assertEquals("Automation Rules", main.getSupportActionBar().getTitle().toString());
        // The title message from startPage was answered with promise id 2.
        assertEquals("2", answer(web).getString("promiseId"));

        post(web, "{\"feature\":3,\"returnPromiseId\":\"3\",\"data\":{\"backButtons\":[{\"type\":\"cancel\",\"text\":\"Cancel\",\"actionPath\":\"homeApp.cancel()\"}],"
                + "\"contextButtons\":[{\"type\":\"add\",\"text\":\"Add\",\"description\":\"Add a rule\",\"actionPath\":\"homeApp.add()\"},{\"text\":\"Save\",\"actionPath\":\"homeApp.save()\"}]}}");
        View fab = main.findViewById(R.id.fabButton);
        View cancel = main.findViewById(R.id.toolbar_cancel_button);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // A button of type "add" becomes the floating button with its plus image.
        assertNotNull("the add button shows its plus", ((ImageView) fab).getDrawable());
        assertEquals("Cancel reads white on the toolbar", Color.WHITE, ((TextView) cancel).getCurrentTextColor());
        // "Save" has no type, so it becomes a menu item that runs its own path.
        CameraWizardHarness.tapMenu(main, "Save");
        assertEquals("homeApp.save()", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        fab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("homeApp.add()", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        post(web, "{\"feature\":4,\"returnPromiseId\":\"4\",\"data\":{\"title\":\"Delete rule?\",\"message\":\"<b>Lights on at sunset</b> stops running.\","
                + "\"buttons\":[{\"type\":\"cancel\",\"text\":\"Keep\",\"actionPath\":\"homeApp.keep()\"},{\"type\":\"confirm\",\"text\":\"Delete\",\"actionPath\":\"homeApp.remove(1)\"}]}}");
        assertEquals("4", answer(web).getString("promiseId"));
        MaterialDialog dialog = CameraWizardHarness.dialog(main);
        assertEquals("Delete rule?", dialog.getTitleView().getText().toString());
        // The message's markup is rendered, so the dialog's text has no tags.
        assertEquals("Lights on at sunset stops running.", dialog.getContentView().getText().toString());
        assertEquals("Keep", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // The "confirm" button is the positive one, and tapping it runs its path.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("homeApp.remove(1)", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        // Feature 8 is known as RELOAD_ASSOCIATED_SYSTEMS but is not implemented, so the answer is
        // an error.
        post(web, "{\"feature\":8,\"returnPromiseId\":\"5\"}");
        JSONObject reload = answer(web);
        assertEquals("5", reload.getString("promiseId"));
        assertEquals("Native App: Attempted to call unimplemented action. in featureEnum=RELOAD_ASSOCIATED_SYSTEMS; messageData={\"feature\":8,\"returnPromiseId\":\"5\"}",
                reload.getString("error"));

        // Feature 6 shows the general error text and hides the floating and cancel buttons.
        post(web, "{\"feature\":6,\"returnPromiseId\":\"6\"}");
        TextView error = (TextView) main.findViewById(R.id.web_view_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Something went wrong. Please try again later.", error.getText().toString());
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());

        // Feature 7 reloads: the app asks the service for the page address a second time.
        post(web, "{\"feature\":7,\"returnPromiseId\":\"7\"}");
        AppHarness.waitForReplies();
        assertEquals(2, mServer.getRequests("GetWebViewUrl").size());
        load(web);
        assertEquals(View.GONE, error.getVisibility());
        // The reloaded page must set up the bridge again, so its first messages are posted anew.
        startPage(web);
        post(web, "{\"feature\":3,\"returnPromiseId\":\"3\",\"data\":{\"backButtons\":[{\"type\":\"cancel\",\"text\":\"Cancel\",\"actionPath\":\"homeApp.cancel()\"}]}}");
        // A cancel button with a text is shown in the toolbar, and clicking it runs its path.
        AppHarness.clickText(main.findViewById(R.id.toolbar), "Cancel");
        assertEquals("homeApp.cancel()", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        // Feature 5 closes the web page and returns to the dashboard.
        post(web, "{\"feature\":5,\"returnPromiseId\":\"4\"}");
        assertNull("back on the dashboard", main.getActiveFragment());
        AppHarness.waitForReplies();
    }

    /**
     * Opens the drawer's web app entry and waits for the page's address.
     */
    static WebView openWebApp(MainActivity main) throws Exception
    {
        // The drawer entry is looked up by its string resource; waiting for replies lets the page
        // address arrive first.
        AppHarness.openMenuEntry(main, R.string.menu_ember_home);
        AppHarness.waitForReplies();
        assertTrue(main.getActiveFragment() instanceof EmberWebViewFragment);
        return (WebView) main.getActiveFragment().getView().findViewById(R.id.web_view);
    }

    /**
     * The page script's first messages: it sets up the bridge's answer path, then the title.
     */
    static void startPage(WebView web) throws Exception
    {
        // %DATA% in the resolve path is replaced by each answer's JSON, so answers arrive as
        // homeApp.resolve({...}).
        post(web, "{\"feature\":1,\"returnPromiseId\":\"1\",\"data\":{\"promiseResolvePath\":\"homeApp.resolve(%DATA%)\",\"promiseResolveDataReplaceTemplate\":\"%DATA%\"}}");
        // This setup message is itself answered through the new path.
        assertEquals("{\"promiseId\":\"1\"}", answer(web).toString());
        // The title message's answer is left for the caller to read.
        post(web, "{\"feature\":2,\"returnPromiseId\":\"2\",\"data\":{\"title\":\"Automation Rules\"}}");
    }

    /**
     * Posts the message to window.NativeBridge as the page does, then lets the app's short delay
     * of title and toolbar changes pass.
     */
    static void post(WebView web, String message) throws Exception
    {
        // The object the app registered as a JavaScript interface under the name NativeBridge.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("NativeBridge");
        assertNotNull("the page has window.NativeBridge", bridge);
        // The method is found by reflection, since the bridge's class is not named here.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(bridge, message);
        // Moves the main looper 100 ms ahead, so tasks posted with a delay of up to 100 ms run
        // before the caller checks the screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * The answer the app last gave the page: the argument of its promise path homeApp.resolve(...).
     */
    static JSONObject answer(WebView web) throws Exception
    {
        // Fails when the last script was an action path such as homeApp.save() rather than an
        // answer.
        String script = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("homeApp.resolve(") && script.endsWith(")"));
        // Removes the prefix "homeApp.resolve(" and the final ")"; the rest is parsed as one JSON
        // object.
        return new JSONObject(script.substring("homeApp.resolve(".length(), script.length() - 1));
    }

    /**
     * Plays the web view's engine, which Robolectric lacks: fetches the page the view was last
     * told to load from the stand-in server and tells the view's clients as a web view does
     * (started, an HTTP error, progress 100, finished). Returns the page.
     */
    static String load(final WebView web) throws Exception
    {
        ShadowWebView shadow = Shadows.shadowOf(web);
        final String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        // The client is told the page started before the fetch, as a web view does.
        client.onPageStarted(web, url, null);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status = connection.getResponseCode();
        // HttpURLConnection's getInputStream throws for statuses of 400 and above, so the body of
        // those responses comes from the error stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String page;
        try (Scanner scanner = new Scanner(in, "UTF-8"))
        {
            // The delimiter \A makes the whole stream one token; an empty body gives "".
            page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
        if (status >= 400)
        {
            // The error is reported for the main frame request, as a failed page load.
            client.onReceivedHttpError(web, new MainFrameRequest(url),
                    new WebResourceResponse("text/plain", "utf-8", status, connection.getResponseMessage(), null, null));
        }
        // Progress 100 comes before the finished call, the order a web view uses.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Copies the JSON array's integers into a list and sorts it ascending, so the test does not
     * depend on their order.
     */
    private static List<Integer> sorted(JSONArray array) throws Exception
    {
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
            values.add(array.getInt(i));
        }
        Collections.sort(values);
        return values;
    }

    /**
     * The most recent recorded request for the action; this throws if there is none.
     */
    private Map<String, String> last(String action)
    {
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }

    /**
     * The web view's request for a page itself (its main frame), by GET.
     */
    private static final class MainFrameRequest implements WebResourceRequest
    {
        private final String mUrl;

        MainFrameRequest(String url)
        {
            mUrl = url;
        }

        @Override
        public Uri getUrl()
        {
            return Uri.parse(mUrl);
        }

        @Override
        public boolean isForMainFrame()
        {
            // Always true: the request is for the page itself and not for one of its resources.
            return true;
        }

        @Override
        public boolean isRedirect()
        {
            return false;
        }

        @Override
        public boolean hasGesture()
        {
            return false;
        }

        @Override
        public String getMethod()
        {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders()
        {
            // The request carries no headers.
            return Collections.<String, String>emptyMap();
        }
    }
}
