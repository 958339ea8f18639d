/*
 * Sends a push-settings request through the app's request processor to a local StandInServer and
 * checks what the server receives and what the app calls back. Before each test, setUp starts a
 * fresh server, signs in as the demo user and keeps the application instance. The token-field
 * tests read the form fields the server recorded for the request. The delegate tests register
 * RecordingDelegate instances and wait for the app to call them. queuePushSettingsRequest only
 * builds and queues the request, while sendPushSettingsRequest also waits until the server has
 * recorded it.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetPushNotificationSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The request path: token fields, delivery to the relevant delegates, the no-connection path.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceCoreTest
{
    private StandInServer mServer;

    private AlarmMobile mApp;

    @Before
    public void setUp() throws Exception
    {
        mServer = AppHarness.startServer();
        AppHarness.signInAsDemo();
        mApp = AlarmMobile.getApplicationInstance();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void tokenFieldsWithoutSeamlessLogin() throws Exception
    {
        Map<String, String> fields = sendPushSettingsRequest();

        assertEquals("1001", fields.get("CustomerId"));
        // The expected TwoFactorId is the installation UID followed by a colon, so a UID of "abc"
        // gives "abc:".
        assertEquals(mApp.getSessionInfoAdapter().getInstallationUid() + ":", fields.get("TwoFactorId"));
        assertEquals(mServer.getHome().getSession().getToken(), fields.get("SessionToken"));
        assertEquals("false", fields.get("GetUpdatedNotifications"));
        assertFalse(fields.containsKey("SeamlessLoginToken"));
        assertFalse(fields.containsKey("MobileDeviceUid"));
    }

    @Test
    public void tokenFieldsWithSeamlessLogin() throws Exception
    {
        // commit() writes synchronously, so the token is already stored when the request is built
        // and queued on the next line.
        mApp.getSharedPreferences("SESSION_INFO_PREFS", Context.MODE_PRIVATE).edit()
                .putString("SEAMLESS_LOGIN_TOKEN", "seamless-1").commit();

        Map<String, String> fields = sendPushSettingsRequest();

        assertEquals("seamless-1", fields.get("SeamlessLoginToken"));
        assertEquals(mApp.getSessionInfoAdapter().getInstallationUid(), fields.get("MobileDeviceUid"));
        assertEquals("4.9", fields.get("MobileBuildString"));
        assertEquals("245", fields.get("ApplicationBuildNumber"));
        assertEquals("false", fields.get("SuppressTwoFactorCodeIfNecessary"));
        assertTrue(fields.containsKey("Culture"));
    }

    @Test
    public void replyReachesOnlyRelevantDelegates() throws Exception
    {
        // Delegates match on the exact canonical class name, so "other" is never relevant to this
        // request.
        RecordingDelegate relevant = new RecordingDelegate(GetPushNotificationSettingsRequest.class.getCanonicalName());
        RecordingDelegate other = new RecordingDelegate("some.other.Request");
        mApp.addModelDelegate(relevant);
        mApp.addModelDelegate(other);

        sendPushSettingsRequest();
        // sendPushSettingsRequest returns once the server has recorded the request, not once the
        // reply has been handled, so the test also waits for the first update.
        AppHarness.waitFor(() -> !relevant.mUpdates.isEmpty());

        GetPushNotificationSettingsResponse response = (GetPushNotificationSettingsResponse) relevant.mUpdates.get(0);
        assertTrue(response.getSubscribedToPushNotifications());
        // The app caches the delivered response by its class, and the cached object is the same
        // instance the delegate received.
        assertSame(response, mApp.getCachedResponse(GetPushNotificationSettingsResponse.class));
        assertTrue(other.mUpdates.isEmpty());
    }

    @Test
    public void noConnectionReachesTheDelegate() throws Exception
    {
        RecordingDelegate delegate = new RecordingDelegate(GetPushNotificationSettingsRequest.class.getCanonicalName());
        mApp.addModelDelegate(delegate);
        // Stopping the server before the request is queued makes the send fail, so no update can
        // arrive.
        mServer.stop();

        GetPushNotificationSettingsRequest request = queuePushSettingsRequest();
        // The wait is for two callbacks, one for the first failure and one for the final try, with
        // index 1 holding the second.
        AppHarness.waitFor(() -> delegate.mNoConnection.size() == 2);

        // The request is sent once more before the delegates hear it was the last try.
        assertSame(request, delegate.mNoConnection.get(1));
        assertTrue(request.hasRetried());
        assertTrue(delegate.mUpdates.isEmpty());
    }

    private GetPushNotificationSettingsRequest queuePushSettingsRequest()
    {
        GetPushNotificationSettingsRequest request = new GetPushNotificationSettingsRequest(mApp.getSelectedCustomerId(), false);
        // This listener links the request to the app, which is how the delegate tests get
        // handleUpdate and handleNoConnection.
        request.setListener(new BaseModelRequestListener<>(request, mApp));
        mApp.getRequestProcessor().queueRequest(request);
        return request;
    }

    private Map<String, String> sendPushSettingsRequest() throws Exception
    {
        queuePushSettingsRequest();
        // Each test starts its own server in setUp, so index 0 is the request this test sent.
        AppHarness.waitFor(() -> !mServer.getRequests("GetPushNotificationSettings").isEmpty());
        return mServer.getRequests("GetPushNotificationSettings").get(0);
    }

    /**
     * Records only updates and no-connection calls in lists that the tests read. Every other
     * callback does nothing.
     */
    private static class RecordingDelegate implements ModelDelegate
    {
        private final String mRelevantRequest;

        final List<BaseResponse> mUpdates = new ArrayList<>();

        final List<BaseTokenRequest> mNoConnection = new ArrayList<>();

        RecordingDelegate(String relevantRequest)
        {
            mRelevantRequest = relevantRequest;
        }

        @Override
        public boolean isUpdateRelevant(String requestClass)
        {
            // Only an exact string match counts, so a null requestClass gives false.
            return mRelevantRequest.equals(requestClass);
        }

        @Override
        public <T extends BaseResponse> void handleUpdate(T response, Bundle extras)
        {
            mUpdates.add(response);
        }

        @Override
        public <T extends BaseTokenRequest> void handleNoConnection(T request)
        {
            mNoConnection.add(request);
        }

        /**
         * These callbacks are required by ModelDelegate. They do nothing here, so any call to them
         * leaves both lists unchanged.
         */
        @Override
        public void handlePollingStarted(Bundle extras)
        {
        }

        @Override
        public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras)
        {
        }

        @Override
        public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras)
        {
        }

        @Override
        public void doRequestFinished(Bundle extras)
        {
        }

        @Override
        public void onRetryDialogConfirmed(String requestClass)
        {
        }

        @Override
        public void onRetryDialogCanceled(String requestClass)
        {
        }
    }
}
