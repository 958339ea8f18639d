package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper for the push path: plays the messaging host, the notification shade and Android's
 * service start, and waits for replies.
 */
final class PushHarness
{
    private PushHarness()
    {
    }

    /**
     * Delivers a data message (key, value, key, value, ...; a null value leaves its key out; Date
     * is added) to the messaging service as the messaging host does.
     */
    static void deliver(String... data)
    {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("Date", StringUtils.getGmtDateFormatted(new Date()));
        for (int i = 0; i < data.length; i += 2)
        {
            if (data[i + 1] != null)
            {
                message.addData(data[i], data[i + 1]);
            }
        }
        Robolectric.setupService(AlarmFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    static NotificationManager notificationManager()
    {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The notification shown (the app shows one at a time, id 1), or null.
     */
    static Notification notification()
    {
        return Shadows.shadowOf(notificationManager()).getNotification(1);
    }

    static String title(Notification notification)
    {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification notification)
    {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    static List<String> buttons(Notification notification)
    {
        List<String> buttons = new ArrayList<>();
        for (int i = 0; notification.actions != null && i < notification.actions.length; i++)
        {
            buttons.add(notification.actions[i].title.toString());
        }
        return buttons;
    }

    static PendingIntent button(Notification notification, String title)
    {
        return notification.actions[buttons(notification).indexOf(title)].actionIntent;
    }

    /**
     * Runs the main looper (where scheduled jobs and PendingIntents start their services), then
     * starts the service that was asked for next, as Android does; null when none was.
     */
    static <S extends Service> S runStartedService(Class<S> serviceClass)
    {
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null)
        {
            return null;
        }
        assertEquals(serviceClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
    }

    /**
     * Taps the notification's PendingIntent: the sign-in screen opens with it; signs in there and
     * returns the main screen it opens once the dashboard has loaded.
     */
    static MainActivity tapAndSignIn(PendingIntent pendingIntent) throws Exception
    {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
        {
            // Screens started before the tap (by an earlier sign-in) are left behind.
        }
        pendingIntent.send();
        ShadowLooper.idleMainLooper();
        Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        AppHarness.signIn(login, AppHarness.USER, AppHarness.PASSWORD);
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity())
                .setup().get();
        AppHarness.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.dashboard_refresh)).isRefreshing());
        return main;
    }

    /**
     * Counts the finished replies of this request (its listener's doRequestFinished).
     */
    static AtomicInteger countReplies(Class<?> requestClass)
    {
        final AtomicInteger count = new AtomicInteger();
        final String name = requestClass.getCanonicalName();
        AlarmMobile.getApplicationInstance().addModelDelegate((ModelDelegate) Proxy.newProxyInstance(
                ModelDelegate.class.getClassLoader(), new Class<?>[]{ModelDelegate.class}, (proxy, method, args) ->
                {
                    switch (method.getName())
                    {
                        case "isUpdateRelevant":
                            return name.equals(args[0]);
                        case "doRequestFinished":
                            count.incrementAndGet();
                            return null;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return null;
                    }
                }));
        return count;
    }
}
