/*
 * Streams MJPEG video straight from a camera. It first asks the server to set the camera's
 * resolution, then races up to three connections to the camera. start() queues the resolution
 * request, and handleUpdate passes the matching response for this camera's MAC address to
 * handleSetCameraResolutionResponse. That method starts one thread each for the local endpoint
 * (when present), the public endpoint and a VPN POST. The threads share the volatile mConnecting,
 * mConnected and mInterruptFlag flags and decide under mConnectionLock which attempt wins. The
 * winner's byte stream goes to startListening, which cuts it into JPEG frames and hands decoded
 * bitmaps to the current listener, and attemptComplete reports failure or end of stream once the
 * last thread exits.
 */
package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;

import com.lorvirio.alarmmobile.android.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.util.LocalMjpegStreamListener;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SetCameraResolutionResponse;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles connecting to the camera directly.
 */
public class DirectStreamRequester implements VideoStreamerClient {
    
    /**
     * Listener whose callbacks all ignore their input; unbindListener swaps it in so attempt
     * threads that are still running can keep calling mListener.get() without reaching the
     * original listener.
     */
    public static final VideoStreamerListener DO_NOTHING_LISTENER = new VideoStreamerListener() {
        @Override
        public void onStateStreamEnded() {}
        @Override
        public void onStateConnecting() {}
        @Override
        public void onStateConnected(String connVia) {}
        @Override
        public void onStateCantConnect() {}
        @Override
        public void onVideoFrameProduced(final Bitmap frame) {}
    };
    
    private static final Pattern ipRegex = Pattern.compile("https://[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}.*");
    
    private final AlarmApplication mAppInstance;
    private final int mCustomerId;
    private final int mAutoModeResolution;
    private final String mLocalIp;
    private final String mPublicIp;
    private final String mVpnAddress;
    private final String mUsername;
    private final String mPassword;
    private final String mMacAddress;
    private final String mStreamIdentifier;
    private final int mResolutionOverride;
    
    private final VideoResolutionMap mResolutionMap;
    
    /**
     * Held in an AtomicReference so stop() can replace the listener on one thread while stream
     * threads read it on others.
     */
    private final AtomicReference<VideoStreamerListener> mListener;
    private final LocalMjpegStreamListener mLocalMjpegStreamListener;
    /**
     * Monitor that makes each attempt's check-and-set of mConnecting, mConnected and
     * mConnectionType atomic with respect to the other attempt threads.
     */
    private final Object mConnectionLock;

    /**
     * True from start() until stop() or until the last attempt finishes; attempts that finish
     * while it is false close their response instead of streaming.
     */
    private volatile boolean mConnecting;
    /**
     * Set by whichever attempt wins, and cleared by stop(), by attemptComplete, or when a stream
     * ends without producing a frame.
     */
    private volatile boolean mConnected;
    /**
     * Set true by an attempt that has just won, which makes a running startListening loop exit;
     * startListening clears it again on entry.
     */
    private volatile boolean mInterruptFlag;
    /**
     * Type of the connection that most recently produced its first decoded frame; starts as
     * TYPE_NONE.
     */
    private volatile ConnectionTypeEnum mPreviousConnection = ConnectionTypeEnum.TYPE_NONE;
    /**
     * Number of attempt threads not yet finished; attemptComplete acts only when it reaches zero.
     */
    private final AtomicInteger mActiveConnectionAttempts = new AtomicInteger(0);
    private AtomicReference<ConnectionTypeEnum> mConnectionType;
    
    public DirectStreamRequester(final AlarmApplication appInstance, final VideoStreamerListener listener,
            final LocalMjpegStreamListener localMjpegStreamListener, final int customerId,
            final CameraListItem camera, final int resolutionOverride, final String videoResolutionsPrefString,
            final int autoModeResolution) {

        mConnecting = false;
        mConnected = false;

        mAppInstance = appInstance;
        mCustomerId = customerId;
        mAutoModeResolution = autoModeResolution;
        
        mLocalIp = camera.getLocalEndpoint();
        mPublicIp = camera.getPublicEndpoint();
        mVpnAddress = camera.getVpnEndpoint();
        mUsername = camera.getLogin();
        mPassword = camera.getPassword();
        mMacAddress = camera.getMacAddress();
        mStreamIdentifier = camera.getCameraDescription();
        mResolutionOverride = resolutionOverride;
        
        mResolutionMap = new VideoResolutionMap(videoResolutionsPrefString);
        
        mListener = new AtomicReference<VideoStreamerListener>(listener);
        mLocalMjpegStreamListener = localMjpegStreamListener;

        mConnectionLock = new Object();
        mConnectionType = new AtomicReference<ConnectionTypeEnum>(ConnectionTypeEnum.TYPE_NONE);
        mInterruptFlag = false;
        
        // Installs a process-wide default Authenticator that answers with this camera's login,
        // which java.net connections such as the VPN HttpURLConnection consult when the server
        // asks for credentials; a later requester's setDefault replaces it.
        Authenticator.setDefault(new Authenticator() {
            
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(mUsername, mPassword.toCharArray());
            }
            
        });
    }

    @Override
    public void start() {
        // Repeated calls do nothing while a round is in progress; stop() or a failed round clears
        // the flag.
        if (!mConnecting) {
            mConnecting = true;
            mConnected = false;
            mListener.get().onStateConnecting();

            // An override of -1 means the per-MAC stored choice is looked up, and a stored
            // RESOLUTION_AUTO is replaced by mAutoModeResolution; e.g. override -1, stored AUTO
            // and auto mode 2 send resolution 2.
            int resolution = mResolutionOverride;
            
            if (resolution == -1) {
                resolution = mResolutionMap.getResolution(mMacAddress);
            }

            if (resolution == VideoResolutionMap.RESOLUTION_AUTO) {
                resolution = mAutoModeResolution;
            }
            
            // The MAC rides in the request's extra data so handleUpdate can ignore responses meant
            // for another camera.
            final Bundle extraData = BundleUtils.newBundle("MAC_ADDRESS", mMacAddress);
            final SetCameraResolutionRequest request = new SetCameraResolutionRequest(mCustomerId, mMacAddress, resolution);
            request.setListener(new BaseModelRequestListener<SetCameraResolutionResponse>(request, mAppInstance, extraData));
            // No camera connection is tried here; streaming begins only when the response comes
            // back through handleUpdate.
            mAppInstance.getRequestProcessor().queueRequest(request);
        }
    }

    @Override
    public void stop() {
        // Clearing both flags ends startListening's loop before its next read and makes
        // later-finishing attempts drop their responses; attemptComplete then fires neither
        // callback.
        mConnecting = false;
        mConnected = false;
        unbindListener();
    }

    public void unbindListener() { mListener.set(DO_NOTHING_LISTENER); }

    @Override
    public boolean isUpdateRelevant(final String requestClass) {
        // Only SetCameraResolutionRequest results are routed to this object; the other callbacks
        // below are empty.
        return requestClass.equals(SetCameraResolutionRequest.class.getCanonicalName());
    }
    
    @Override
    public void handlePollingStarted(final Bundle extraData) { }

    @Override
    public <T extends BaseResponse> void handleUpdate(final T response, final Bundle extraData) {
        if (response instanceof SetCameraResolutionResponse) {
            // A missing MAC key reads as an empty string, and the response is handled only when
            // the carried MAC equals this camera's.
            final String mac = extraData.getString("MAC_ADDRESS", "");
            if (mMacAddress.equals(mac)) {
                handleSetCameraResolutionResponse((SetCameraResolutionResponse) response, extraData);
            }
        }
    }
    
    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(final T response, final Bundle extraData) { }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(final T response, final Bundle extraData) { }

    @Override
    public void doRequestFinished(final Bundle extraData) { }
    
    @Override
    public void onRetryDialogConfirmed(final String requestClass) { }
    
    @Override
    public void onRetryDialogCanceled(final String requestClass) { }
    
    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(final T request) { }

    /**
     * Runs at the end of every attempt thread. Only the thread that drops the counter to zero
     * reports: if no attempt is connected it reports cannot-connect, if one is connected the
     * stream is reported over; after stop() both flags are false and nothing is reported.
     */
    private void attemptComplete() {
        if (mActiveConnectionAttempts.decrementAndGet() == 0) {
            if (mConnecting && !mConnected) {
                mConnecting = false;
                mListener.get().onStateCantConnect();
            } else if (mConnected) {
                mConnecting = false;
                mConnected = false;
                mListener.get().onStateStreamEnded();
            }
        }
    }
    
    private void handleSetCameraResolutionResponse(final SetCameraResolutionResponse response, final Bundle extras) {
        // now that the camera resolution has been set, try connecting to the camera
        mActiveConnectionAttempts.set(2);
        attemptStreamLocal();
        attemptStreamPublic();
        attemptStreamVPN();
    }
    
    /**
     * Sends a GET that bypasses any cache, with 20-second connect and read timeouts. A response
     * outside the 2xx range is closed and turned into an IOException, so callers get either a
     * successful response whose body they must close or an exception.
     */
    private static Response establishConnection(final String connType, final String ipAddress,
            final String username, final String password) throws IOException, IllegalStateException, IllegalArgumentException {

        OkHttpClient client;
        
        // If the IP is an IP address, use the no-cert client
        if (ipRegex.matcher(ipAddress).matches()) {
            AlarmLogger.v(String.format("Using no-cert HTTP client for %1s IP %2s", connType, ipAddress));
            client = HttpUtils.getNoCertOkHttpClient(username, password, 20000L, 20000L);
        } else{
            AlarmLogger.v(String.format("Using regular HTTP client for %1s IP %2s", connType, ipAddress));
            client = HttpUtils.getDigestOkHttpClient(username, password, 20000L, 20000L);
        }

        Request getRequest =
                new Request.Builder()
                        .url(ipAddress)
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();

        Response response = client.newCall(getRequest).execute(); // Execute the request to establish the connection
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected response code " + response.code());
        }
        return response;
    }
    
    /**
     * The local attempt wins whenever the round is still active, even if public or VPN already
     * connected, because it does not check mConnected; its mInterruptFlag then stops the running
     * stream so this thread can enter startListening.
     */
    private void attemptStreamLocal() {
        if (mLocalIp != null) {
            mActiveConnectionAttempts.incrementAndGet();
            
            new Thread(new Runnable() {
                boolean localStreamFailed = false;
                public void run() {
                    try {
                        Response response = establishConnection("local", mLocalIp, mUsername, mPassword);
                        
                        if (response != null) {
                            boolean success = false;
                            synchronized (mConnectionLock) {
                                if (mConnecting) {
                                    if (ipRegex.matcher(mLocalIp).matches()) {
                                        AlarmLogger.d("Local IP protocol used: "+response.handshake().tlsVersion());
                                        AlarmLogger.d("Local IP Cipher used: "+response.handshake().cipherSuite());
                                    }
                                    AlarmLogger.v("Local IP connection established");
                                    mConnected = true;
                                    mConnectionType.set(ConnectionTypeEnum.TYPE_LOCAL);
                                    success = true;
                                }
                                else {
                                    AlarmLogger.v("Connection attempt canceled, dropping local IP attempt");
                                    response.body().close();
                                }
                            }
                            if (success) {
                                mInterruptFlag = true;
                                boolean keepGoing = true;
                                
                                // startListening returns true when the stream ended by itself, so
                                // the endpoint is reopened; it returns false when another attempt
                                // took over, and mConnected turning false after stop() or an empty
                                // stream also ends the loop. Exceptions from reopening fall to the
                                // catch below.
                                while (mConnected && keepGoing && response != null) {
                                    keepGoing = startListening(response.body().byteStream(), false, ConnectionTypeEnum.TYPE_LOCAL);
                                    if (mConnected && keepGoing) {
                                        response = establishConnection("local", mLocalIp, mUsername, mPassword);
                                    }
                                }
                            }
                        }
                        else {
                            localStreamFailed = true;
                            AlarmLogger.i("Local IP connection attempt had no returned content");
                        }
                    }
                    catch (Exception e) {
                        localStreamFailed = true;
                        AlarmLogger.i(e, "Exception from local IP");
                    } 
                    // Any exception, including one thrown while reopening after a working stream,
                    // reports the local stream as failed.
                    if (localStreamFailed) {
                        mLocalMjpegStreamListener.onLocalMjpegStreamFailed(mStreamIdentifier);
                    }
                    attemptComplete();
                }
            }).start();
        }
    }
    
    private void attemptStreamPublic() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Response response = establishConnection("public", mPublicIp, mUsername, mPassword);
                    
                    if (response != null) {
                        boolean success = false;
                        synchronized (mConnectionLock) {
                            if (mConnecting) {
                                // Public takes over only when nothing is connected yet or the
                                // current connection is VPN; an existing local or public
                                // connection makes it close its own body.
                                if (mConnected && mConnectionType.get() != ConnectionTypeEnum.TYPE_VPN) {
                                    AlarmLogger.v("Connection already established, dropping public IP attempt");
                                    response.body().close();
                                }
                                else {
                                    if (ipRegex.matcher(mPublicIp).matches()) {
                                        AlarmLogger.d("Public IP protocol used: "+response.handshake().tlsVersion());
                                        AlarmLogger.d("Public IP Cipher used: "+response.handshake().cipherSuite());
                                    }
                                    AlarmLogger.v("Public IP connection established");
                                    mConnected = true;
                                    mConnectionType.set(ConnectionTypeEnum.TYPE_PUBLIC);
                                    success = true;
                                }
                            }
                            else {
                                AlarmLogger.v("Connection attempt canceled, dropping public IP attempt");
                                response.body().close();
                            }
                        }
                        if (success) {
                            mInterruptFlag = true;
                            boolean keepGoing = true;

                            while (mConnected && keepGoing && response != null) {
                                // Public is the only path that throttles frames to the fpsLimit
                                // rate.
                                keepGoing = startListening(response.body().byteStream(), true, ConnectionTypeEnum.TYPE_PUBLIC);
                                if (mConnected && keepGoing) {
                                    response = establishConnection("public", mPublicIp, mUsername, mPassword);
                                }
                            }
                        }
                    }
                    else {
                        AlarmLogger.i("Public IP connection attempt had no returned content");
                    }
                } catch (Exception e) {
                    AlarmLogger.i(e, "Error from public IP");
                }
                attemptComplete();
            }
        }).start();
    }
    
    private void attemptStreamVPN() {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Form body with the session token, MAC and selected customer id, each
                    // URL-encoded as UTF-8.
                    final String postData = "SessionToken=" + URLEncoder.encode(mAppInstance.getRequestProcessor().
                            getSessionToken(), "UTF-8") + "&MacAddress=" + URLEncoder.encode(mMacAddress, "UTF-8") +
                            "&CustomerId=" + URLEncoder.encode(String.valueOf(mAppInstance.getSelectedCustomerId()),
                                    "UTF-8");
                    
                    // URL-encoding leaves only ASCII characters, so this byte count matches what
                    // setFixedLengthStreamingMode announces below.
                    final byte[] dataBytes = postData.getBytes();
                    
                    final URL vpnUrl = new URL(mVpnAddress);

                    connection = (HttpURLConnection)vpnUrl.openConnection();
                    
                    // configure for streaming POST
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setFixedLengthStreamingMode(dataBytes.length);
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(dataBytes);
                    outputStream.flush();
                    outputStream.close();

                    // Only an exact 200 counts as success; any other code is logged and the thread
                    // finishes.
                    final int response = connection.getResponseCode();
                    
                    if (response == 200) {
                        boolean success = false;
                        synchronized (mConnectionLock) {
                            // VPN wins only when no attempt has connected yet, and a later public
                            // or local winner can interrupt it.
                            if (mConnecting) {
                                if (!mConnected) {
                                    AlarmLogger.v("VPN connection established");
                                    mConnected = true;
                                    mConnectionType.set(ConnectionTypeEnum.TYPE_VPN);
                                    success = true;
                                }
                                else {
                                    AlarmLogger.v("Connection already established, dropping VPN attempt");
                                    connection.disconnect();
                                }
                            }
                            else {
                                AlarmLogger.v("Connection attempt canceled, dropping VPN attempt");
                                connection.disconnect();
                            }
                        }
                        if (success) {
                            mInterruptFlag = true;
                            // Unlike local and public, the VPN path does not reopen after its
                            // stream ends; the finally block disconnects in every case.
                            startListening(connection.getInputStream(), false, ConnectionTypeEnum.TYPE_VPN);
                        }
                    }
                    else {
                        AlarmLogger.i("VPN connection attempt returned response code "+response);
                    }
                } catch (SocketTimeoutException e) {
                    AlarmLogger.i(e, "VPN attempt timed out");
                } catch (MalformedURLException e) {
                    AlarmLogger.i(e, "MalformedURLException from VPN");
                } catch (IOException e) {
                    AlarmLogger.i(e, "Error connecting with VPN");
                } catch (NullPointerException e) {
                    AlarmLogger.i(e, "NPE in VPN connection, application has closed");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                attemptComplete();
            }
        }).start();
    }
    
    /**
     * Synchronized on this requester, so only one stream is parsed at a time; a newly winning
     * attempt waits here until the running loop sees mInterruptFlag and returns. It reads byte by
     * byte and returns true only if no interruption occurred, which tells local and public callers
     * to reconnect.
     */
    private synchronized boolean startListening(final InputStream connection, final boolean limitFramerate, final ConnectionTypeEnum currentConnection) {
        mListener.get().onStateConnected(currentConnection.getStr().toUpperCase());
        mInterruptFlag = false;

        try {
            byte[] buffer;
            int data;
            // Maximum frame rate when limiting; faster streams are throttled
            int fpsLimit = 3;
            // Integer division gives 333 ms between frames; since nextAllowableFrameTime starts at
            // 0, the first frame is never delayed.
            long targetFrameDelay = 1000 / fpsLimit;
            long nextAllowableFrameTime = 0;
            int frameNumber = 0;
            boolean headersPresent = true;
            int crCount = 0;
            boolean lastByteWasFF = false;
            boolean isFirstFrameProduced = false;
            
            InputStream input = new BufferedInputStream(connection);

            // allocate memory for the biggest frame we're going to support
            buffer = new byte[300000];
            // A frame longer than 300000 bytes makes the store below index past the array; the
            // generic catch handles that exception and ends this stream.
            int bufferIndex = 0;
            
            // mConnected is checked before each read and mInterruptFlag after it, so a byte read
            // just as another attempt takes over is dropped.
            while (mConnected && (data = input.read()) != -1 && !mInterruptFlag) {
                
                if (headersPresent) {
                    // Skip the part headers up to the blank line (CR LF CR LF)
                    if (crCount%2 == 0 && data == '\r') {
                        crCount++;
                    }
                    else if (crCount%2 == 1 && data == '\n') {
                        crCount++;
                    }
                    else {
                        // Any other byte resets the count, so only the exact run CR LF CR LF ends
                        // the headers; e.g. CR LF followed by a header letter counts 1, 2, then
                        // back to 0.
                        crCount = 0;
                    }
                    if (crCount == 4) {
                        // Found two newlines, so what's next gets buffered as the start of the image
                        headersPresent = false;
                        crCount = 0;
                    }
                    continue;
                }
                
                // The 0xFF byte is still stored below, so a marker byte that follows lands right
                // after it in the buffer.
                if (data == 255) {
                    // Possible start of a JPEG marker
                    lastByteWasFF = true;
                } else if (lastByteWasFF && data == 217) {
                    // EOI marker: we have reached the end of the image
                    if (limitFramerate) {
                        // The remaining part of the 333 ms gap; e.g. with the next allowed time at
                        // 1000 and the clock at 900, the thread sleeps 100 ms before emitting.
                        long delay = nextAllowableFrameTime - SystemClock.elapsedRealtime();
                    
                        if (delay > 0) {
                            Thread.sleep(delay);
                        }
                            
                        nextAllowableFrameTime = SystemClock.elapsedRealtime() + targetFrameDelay;
                    }
                    // Copies the bufferIndex stored bytes and appends the end byte; e.g. FF D8 AA
                    // FF followed by D9 gives bufferIndex 4 and a five-byte image.
                    byte[] image = new byte[bufferIndex+1];
                    System.arraycopy(buffer, 0, image, 0, bufferIndex);
                    image[bufferIndex] = (byte) data;
                    // Restore the 0xFF of the SOI marker at the start of the frame
                    image[0] = (byte) 255;
                        
                    // Counts every complete frame, decodable or not, so a stream with only
                    // undecodable frames is not treated as empty afterwards.
                    frameNumber++;
                    
                    final Bitmap bmp = VideoFrameDecoder.decode(image);

                    if (bmp != null) {
                        mListener.get().onVideoFrameProduced(bmp);
                        // On this stream's first decoded frame a local connection reports the
                        // switch along with the previous type, and then every type becomes the new
                        // previous one.
                        if (!isFirstFrameProduced) {
                            isFirstFrameProduced = true;
                            if (currentConnection == ConnectionTypeEnum.TYPE_LOCAL) {
                                mLocalMjpegStreamListener.onMjpegStreamSwitchToLocalSucceeded(mPreviousConnection, mStreamIdentifier);
                            }
                            mPreviousConnection = currentConnection;
                        }
                    }
                        
                    // Reset flags and counters for the next frame, which starts with its own headers
                    lastByteWasFF = false;
                    bufferIndex = 0;
                    // Headers are expected again before the next frame, so bytes between frames
                    // are skipped by the CR LF counting.
                    headersPresent = true;
                    continue;
                } else {
                    // On SOI the index moves to 1 and the 0xD8 is stored there, discarding
                    // anything buffered before it; index 0 keeps a stale byte, which is why the
                    // frame's first byte is overwritten with 0xFF.
                    if (lastByteWasFF && data == 216) {
                        // This is an SOI marker, so start a new image
                        bufferIndex = 1;
                    }
                    lastByteWasFF = false;
                }
                buffer[bufferIndex++] = (byte)data;
            }
            
            // The stream ended without any frame; whatever was buffered is likely an error message from the server
            if (frameNumber == 0 && mConnected && !mInterruptFlag) {
                // Buffered bytes are turned into text with the platform's default charset.
                if (bufferIndex > 0) {
                    byte[] errMsg = new byte[bufferIndex];
                    System.arraycopy(buffer, 0, errMsg, 0, bufferIndex);
                    AlarmLogger.i("Error message from stream: " + new String(errMsg));
                }
                else {
                    AlarmLogger.i("Stream was empty");
                }
                
                // Clearing mConnected stops the caller's reconnect loop, and if this is the last
                // attempt to finish, attemptComplete reports cannot-connect rather than
                // stream-ended.
                mConnected = false;
            }
        } catch (IOException e) {
            AlarmLogger.i(e, "IOException in stream reader thread");
        } catch (Exception e) {
            AlarmLogger.i(e, "");
        }
        finally {
            AlarmLogger.v("Stream ended, disconnecting");
            
            try {
                // The stream is closed however the loop ended; local and public callers then
                // reopen a fresh response if they continue.
                connection.close();
            } catch (Exception e) {
                // already busted - just swallow this since it doesn't matter anymore
            }
        }
        // False means another attempt set the flag while this loop ran.
        return !mInterruptFlag;
    }
    
    public static class VideoFrameDecoder {
        /**
         * Returns null when BitmapFactory cannot decode the bytes or memory runs out; the caller
         * then skips the frame without notifying the listener.
         */
        public static Bitmap decode(final byte[] frame) {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeByteArray(frame, 0, frame.length);
            }
            catch (OutOfMemoryError e) {
                AlarmLogger.i("Image frame could not be decoded - out of memory.");
            }

            return bmp;
        }
    }
}
