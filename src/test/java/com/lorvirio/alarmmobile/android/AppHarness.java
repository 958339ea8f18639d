package com.lorvirio.alarmmobile.android;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test helper: starts the stand-in server, opens the launcher, signs in, waits for replies.
 */
public final class AppHarness
{
    public static final String USER = "demo";

    public static final String PASSWORD = "demo1234";

    private AppHarness()
    {
    }

    public static StandInServer startServer()
    {
        StandInServer server = StandInServer.start();
        System.setProperty(RequestProcessor.SERVER_SETTING, server.getUrl());
        return server;
    }

    public static LoginActivity openLogin()
    {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void signIn(LoginActivity activity, String user, String password)
    {
        ((EditText) activity.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sign_in_button).performClick();
    }

    /**
     * Signs in as the demo user from the launcher and waits until the session is stored.
     */
    public static LoginActivity signInAsDemo() throws Exception
    {
        LoginActivity activity = openLogin();
        signIn(activity, USER, PASSWORD);
        waitFor(() -> AlarmMobile.getApplicationInstance().getSelectedCustomerId() != -1);
        return activity;
    }

    /**
     * Signs in as the demo user and opens the main screen the way the sign-in screen starts it,
     * then waits for the dashboard.
     */
    public static MainActivity openDashboard() throws Exception
    {
        LoginActivity login = signInAsDemo();
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.dashboard_refresh)).isRefreshing());
        return main;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from the processor's thread).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("Timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
