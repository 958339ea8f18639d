/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
 * which is not served here. It is a plain Service: nothing connects to a messaging host, so a test
 * or the start delivers a message or a new token by calling the service as the host would
 * (onMessageReceived, onNewToken).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
    /**
     * A data message reached the device.
     */
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
    }

    /**
     * The device's push token changed; the app sends the new one to its server.
     */
    public void onNewToken(String token)
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
