/*
 * Sends web service requests in the background and hands each result back on the main thread.
 * queueRequest fills in the token fields and the session token on the caller's thread, then passes
 * the request to a single worker thread. The worker POSTs the request's form body to its action
 * URL on the chosen server, parses the XML reply, and posts the outcome to the request's listener.
 * If the HTTP call, the parse or anything else throws, the response stays null and the listener is
 * told the request failed. The server is the SERVER_SETTING system property when it is non-empty,
 * otherwise the one from the app settings.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequestPostDataHandler;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends queued requests one at a time on a worker thread: adds the token fields and the session
 * token, POSTs the form to the request's action, parses the XML reply and hands the outcome to the
 * request's listener on the main thread.
 */
public class RequestProcessor implements IRequestProcessor
{
    /**
     * When set, this setting replaces the (hidden) server the requests go to.
     */
    public static final String SERVER_SETTING = "alarmmobile.server";

    /**
     * Used for both the connect timeout and the read timeout, so a stalled server can hold the
     * worker for up to 30 s while connecting and again for each wait between reads.
     */
    private static final int TIMEOUT_MS = 30000;

    private final AlarmApplication mApplication;

    /**
     * With one thread, requests go out strictly in the order they were queued, and a slow request
     * delays every request queued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper so that listener callbacks never run on the worker thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RequestProcessor(AlarmApplication application)
    {
        mApplication = application;
    }

    @Override
    public String getSessionToken()
    {
        return mApplication.getSessionInfoAdapter().getSessionToken();
    }

    @Override
    public void queueRequest(final BaseTokenRequest request)
    {
        // Done on the caller's thread before queueing, so the request carries the session token
        // current at queue time, not at send time.
        BaseTokenRequestPostDataHandler.setTokenRequestPostData(mApplication, request.getCustomerId(), request);
        request.setSessionToken(getSessionToken());

        mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                send(request);
            }
        });
    }

    public static String getServerUrl()
    {
        String server = System.getProperty(SERVER_SETTING);
        return server == null || server.isEmpty() ? AlarmMobileSettings.getServerUrl() : server;
    }

    /**
     * Where the cameras' latest frames are read (GET, ?MacAddress=): under the replaced server when
     * the setting is set.
     */
    public static String getLiveVideoFrameEndpoint()
    {
        String server = System.getProperty(SERVER_SETTING);
        return server == null || server.isEmpty() ? AlarmMobileSettings.getLiveVideoFrameEndpoint() : server + "/LiveVideoFrame";
    }

    @SuppressWarnings("unchecked")
    private void send(BaseTokenRequest request)
    {
        final BaseRequestListener listener = request.getListener();
        BaseResponse response = null;
        try
        {
            // A non-200 status, an I/O error, a parse error or any runtime exception all end in
            // the catch below, with response still null.
            response = request.parseResponse(post(request.getActionUrl(getServerUrl()), request.getFormBody()));
        }
        catch (IOException | XmlPullParserException | RuntimeException e)
        {
            AlarmLogger.w(e, "Request failed: " + request.getClass().getSimpleName());
        }

        // Without a listener, the outcome is dropped, and a failure is only logged.
        if (listener == null)
        {
            return;
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final BaseResponse reply = response;
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (reply == null)
                {
                    listener.notifyHttpRequestFailed();
                }
                else
                {
                    listener.notifyResponse(reply);
                }
            }
        });
    }

    private static byte[] post(String url, String form) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            // Encoded before the fixed length is set, so the length counts bytes and not chars.
            // For example, "a=é" is 3 chars but 4 UTF-8 bytes.
            byte[] body = form.getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body);
            }
            // Only 200 counts as success. Any other code, such as 204, is thrown as an IOException
            // and reaches the listener as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream())
            {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                // Stops when read returns -1 at the end of the stream.
                while ((count = in.read(buffer)) > 0)
                {
                    reply.write(buffer, 0, count);
                }
                return reply.toByteArray();
            }
        }
        finally
        {
            // In finally, so the connection is released even when writing, the status check or
            // reading throws.
            connection.disconnect();
        }
    }
}
