/*
 * Fetches a camera's latest image over and over on a background thread and passes each decoded
 * frame to the listener, pausing between requests. mRunning and mGeneration are shared by the
 * caller's thread and the worker: each start bumps the generation, so a worker from an earlier run
 * stops reporting once stop or a newer start happens. The first frame brings onStateConnected; a
 * missing frame ends the loop with onStateCantConnect if none ever came, else onStateStreamEnded.
 */
package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Streams a camera for accounts that may not connect to their cameras: it asks the service for the
 * camera's latest frame again and again (the live video frame endpoint, with the session's
 * headers) and hands each frame on. It could not connect when the first frame does not come; the
 * stream ends when a later one does not.
 */
public class FrameRequester implements VideoStreamerClient {

    /**
     * The pause between two frames, in milliseconds (about three frames a second).
     */
    private static final long FRAME_INTERVAL_MS = 333;

    /**
     * Connect and read timeout of each frame request; a stalled request holds the loop up to this
     * long before it counts as a missing frame.
     */
    private static final int TIMEOUT_MS = 20000;

    private final AlarmApplication mAppInstance;
    private final VideoStreamerListener mListener;
    private final String mMacAddress;
    private final int mCustomerId;
    /**
     * Volatile because stop() writes it on the caller's thread while the worker reads it.
     */
    private volatile boolean mRunning;
    /**
     * Raised by each start, so a worker can tell that a newer run has replaced it.
     */
    private volatile int mGeneration;

    public FrameRequester(AlarmApplication appInstance, VideoStreamerListener listener, String macAddress, int customerId) {
        mAppInstance = appInstance;
        mListener = listener;
        mMacAddress = macAddress;
        mCustomerId = customerId;
    }

    @Override
    public void start() {
        // A second start while running is ignored, so one worker loops per run.
        if (mRunning) {
            return;
        }
        // Example: start (generation 1), stop, start (generation 2) while the first worker is
        // still in a request; mRunning is true again, but that worker sees 1 != 2 and returns
        // without calling the listener.
        final int generation = ++mGeneration;
        mRunning = true;
        mListener.onStateConnecting();
        // Built once on the caller's thread and reused for every request of this run.
        final ImageUrl frameUrl = mAppInstance.getUrlBuilder().getLiveVideoFrameUrl(mCustomerId, mMacAddress);
        new Thread(new Runnable() {
            public void run() {
                boolean connected = false;
                while (isCurrent(generation)) {
                    Bitmap frame = requestFrame(frameUrl);
                    // Checked again after the blocking request, since stop or a newer start may
                    // have come meanwhile; a replaced worker drops the frame unreported.
                    if (!isCurrent(generation)) {
                        return;
                    }
                    // A bad status or I/O error ends the loop; whether any frame came first
                    // decides the final callback.
                    if (frame == null) {
                        break;
                    }
                    if (!connected) {
                        connected = true;
                        mListener.onStateConnected("FRAME");
                    }
                    mListener.onVideoFrameProduced(frame);
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the stream like a missing frame.
                        break;
                    }
                }
                // A stopped or replaced worker reports nothing more.
                if (!isCurrent(generation)) {
                    return;
                }
                // Cleared here so start works again after the stream ends by itself.
                mRunning = false;
                if (connected) {
                    mListener.onStateStreamEnded();
                } else {
                    mListener.onStateCantConnect();
                }
            }
        }).start();
    }

    /**
     * Stops asking for frames; the listener hears nothing more.
     */
    @Override
    public void stop() {
        // Only clears the flag; the worker sees it at its next check, possibly after a request of
        // up to the timeouts.
        mRunning = false;
    }

    private boolean isCurrent(int generation) {
        return mRunning && generation == mGeneration;
    }

    /**
     * @return the frame, or null when the service gave none
     */
    private static Bitmap requestFrame(ImageUrl frameUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) frameUrl.toURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : frameUrl.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Any status but 200 counts as no frame; the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            int count;
            // Collects the whole body first, so it is decoded as one image.
            while ((count = in.read(buffer)) > 0) {
                image.write(buffer, 0, count);
            }
            return DirectStreamRequester.VideoFrameDecoder.decode(image.toByteArray());
        } catch (IOException e) {
            // Timeouts land here too and count as a missing frame.
            AlarmLogger.i(e, "Live video frame not loaded");
            return null;
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // No request's updates concern this client, so the callbacks below do nothing.
        return false;
    }

    @Override
    public void handlePollingStarted(Bundle extraData) { }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extraData) { }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extraData) { }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extraData) { }

    @Override
    public void doRequestFinished(Bundle extraData) { }

    @Override
    public void onRetryDialogConfirmed(String requestClass) { }

    @Override
    public void onRetryDialogCanceled(String requestClass) { }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) { }
}
