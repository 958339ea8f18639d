package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the stand-in server, opens the launcher (on a phone with Play services), signs
 * in, waits for replies.
 */
public final class AppHarness
{
    public static final String USER = "demo";

    public static final String PASSWORD = "demo1234";

    /**
     * Google Play services and the Play Store, which a phone with Google's apps holds.
     */
    public static final String[] PLAY_SERVICES_PACKAGES = {"com.google.android.gms", "com.android.vending"};

    private AppHarness()
    {
    }

    public static StandInServer startServer()
    {
        StandInServer server = StandInServer.start();
        System.setProperty(RequestProcessor.SERVER_SETTING, server.getUrl());
        // As on a phone, the public folders lie in the external storage. FileProvider keeps the
        // folders it found in the first test, and each test has its own.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        return server;
    }

    /**
     * Opens the launcher on a phone that holds Play services (see installPlayServices).
     */
    public static LoginActivity openLogin()
    {
        installPlayServices();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Puts Google Play services (at the version the app's Play services library needs) and the Play
     * Store into Robolectric's package manager, as a phone with Google's apps has them: signed with
     * the certificate the library checks them against (its own copy), enabled.
     */
    public static void installPlayServices()
    {
        Object[] certificates = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(AppHarness.class.getClassLoader(), "com.google.android.gms.common.zzh"), "zzx");
        byte[] certificate = ReflectionHelpers.callInstanceMethod(certificates[0], "getBytes");
        for (String packageName : PLAY_SERVICES_PACKAGES)
        {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {new Signature(certificate)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Gives the selected customer's account, as the app holds it after sign-in, this permission: to
     * read and, when asked, to change.
     */
    public static void grantPermission(PermissionEnum permission, boolean write)
    {
        AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()
                .addPermission(permission.getValue(), true, write);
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
        return openMainScreen(signInAsDemo());
    }

    /**
     * Opens the main screen the way this sign-in screen starts it, then waits for the dashboard.
     */
    public static MainActivity openMainScreen(LoginActivity login) throws Exception
    {
        return startMainScreen(login).get();
    }

    /**
     * Like openMainScreen, keeping the activity's controller (to leave the app later).
     */
    public static ActivityController<MainActivity> startMainScreen(LoginActivity login) throws Exception
    {
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> !((SwipeRefreshLayout) main.get().findViewById(R.id.dashboard_refresh)).isRefreshing());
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

    /**
     * Waits until the app has handled the replies to every request sent so far: the processor
     * sends one request at a time, so a task queued behind them ends after the last reply was
     * handed to the main thread.
     */
    public static void waitForReplies() throws Exception
    {
        ExecutorService processor = ReflectionHelpers.getField(AlarmMobile.getApplicationInstance().getRequestProcessor(), "mExecutor");
        final Future<?> queued = processor.submit(() -> { });
        waitFor(queued::isDone);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Like waitFor, but lets the main looper's clock run on meanwhile, so that what waits on it
     * (polling every two seconds, countdowns) happens.
     */
    public static void waitWithTimePassing(Callable<Boolean> condition) throws Exception
    {
        waitFor(() ->
        {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /**
     * Taps the navigation drawer's entry with this title.
     */
    public static void openMenuEntry(MainActivity main, int titleRes)
    {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu_drawer_items);
        for (int i = 0; i < menu.getChildCount(); i++)
        {
            if (main.getString(titleRes).equals(((TextView) menu.getChildAt(i)).getText().toString()))
            {
                menu.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No menu entry " + main.getString(titleRes));
    }

    /**
     * Pulls the screen down, as a user refreshes it.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception
    {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * The texts of the view and of every view in it, in layout order.
     */
    public static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView)
        {
            texts.add(((TextView) view).getText().toString());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Taps the text on the screen: the nearest view holding it that takes clicks (a button, a
     * check box, a row with a click listener).
     */
    public static void clickText(View root, String text)
    {
        View view = findText(root, text);
        if (view == null)
        {
            throw new AssertionError("No text " + text + " in " + texts(root));
        }
        while (!view.isClickable())
        {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a file that an intent hands another app, as that app reads it: through a content Uri
     * that the intent lets it read.
     */
    public static byte[] readHandedFile(Intent intent, Uri uri) throws Exception
    {
        assertEquals("content", uri.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri))
        {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
            {
                bytes.write(buffer, 0, count);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The shown view with this text, or null.
     */
    public static View findText(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
