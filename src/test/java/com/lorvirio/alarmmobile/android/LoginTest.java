/*
 * Checks sign-in through LoginActivity against a StandInServer started for each test. It covers a
 * successful sign-in with the session and customer data it stores, the server's refusal of a wrong
 * password, and the refusal of an empty field before any request is sent. Results are read from
 * AlarmMobile's application instance, the message view, the started intents and the server's
 * recorded requests.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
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
    public void signInStoresSessionAndCustomersAndOpensTheApp() throws Exception
    {
        final AlarmMobile app = AlarmMobile.getApplicationInstance();
        // A push tap arrives through the launcher with its action and extras.
        Intent pushTap = IntentUtils.createLoginIntent(app).setAction("ALARM_PUSH_NOTIFICATION").putExtra("CUSTOMER_ID", 1001);
        // Built from the push intent, so the test can check that its action and CUSTOMER_ID extra
        // are passed on to MainActivity after sign-in.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, pushTap).setup().get();

        AppHarness.signIn(activity, AppHarness.USER, AppHarness.PASSWORD);
        // -1 marks that no customer is selected, so the wait ends once sign-in has stored one.
        AppHarness.waitFor(() -> app.getSelectedCustomerId() != -1);

        Intent main = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ALARM_PUSH_NOTIFICATION", main.getAction());
        assertEquals(1001, main.getIntExtra("CUSTOMER_ID", -1));

        // The token the server issued is the one the request processor holds.
        assertEquals(mServer.getHome().getSession().getToken(), app.getRequestProcessor().getSessionToken());
        assertEquals(1001, app.getSelectedCustomerId());
        PermissionsManager permissions = app.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
        // Customer 1001 has write permission for Z-Wave locks, while customer 1002 is stored with
        // its own description but lacks that permission, so permissions are kept separately for
        // each customer.
        assertTrue(permissions.hasWritePermissions(PermissionEnum.ZWAVE_LOCKS));
        assertEquals("Lake House", app.getCustomerPermissionsPreferencesAdapter().getCustomerSessionInfoForCustomerId(1002).getUnitDescription());
        assertFalse(app.getCustomerPermissionsPreferencesAdapter().accountHasPermission(1002, PermissionEnum.ZWAVE_LOCKS));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception
    {
        final LoginActivity activity = AppHarness.openLogin();
        final TextView message = (TextView) activity.findViewById(R.id.login_message);

        AppHarness.signIn(activity, AppHarness.USER, "wrong");
        AppHarness.waitFor(() -> message.getText().length() > 0);

        assertEquals("The user name or password is incorrect.", message.getText().toString());
        // A refused sign-in leaves the selected customer at -1.
        assertEquals(-1, AlarmMobile.getApplicationInstance().getSelectedCustomerId());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() throws Exception
    {
        LoginActivity activity = AppHarness.openLogin();

        AppHarness.signIn(activity, AppHarness.USER, "");
        // A fixed pause and a looper run give any request time to be sent, since the absence of a
        // request cannot be waited for.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.login_fields_required),
                ((TextView) activity.findViewById(R.id.login_message)).getText().toString());
        assertTrue(mServer.getRequests("Login").isEmpty());
    }
}
