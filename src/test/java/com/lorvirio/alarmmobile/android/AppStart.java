package com.lorvirio.alarmmobile.android;

import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app in Robolectric against the stand-in server, from
 * its launcher, signed in as the demo user. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        StandInServer server = AppHarness.startServer();
        try
        {
            final AlarmMobile app = AlarmMobile.getApplicationInstance();
            LoginActivity login = AppHarness.openLogin();
            AppHarness.signIn(login, AppHarness.USER, AppHarness.PASSWORD);
            final TextView message = (TextView) login.findViewById(R.id.login_message);
            AppHarness.waitFor(() -> app.getSelectedCustomerId() != -1 || message.getText().length() > 0);

            System.out.println("Server: " + server.getUrl());
            System.out.println("Signed in as " + AppHarness.USER + ": " + (app.getSelectedCustomerId() != -1));
            System.out.println("Selected customer: " + app.getSelectedCustomerId() + " "
                    + app.getCustomerPermissionsPreferencesAdapter().getSelectedCustomerSessionInfo().getUnitDescription());
        }
        finally
        {
            server.stop();
        }
    }
}
