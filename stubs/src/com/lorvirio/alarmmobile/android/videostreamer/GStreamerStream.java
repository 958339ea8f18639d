/*
 * Stand-in for GStreamerStream of the native video-streamer library (the GStreamer pipelines that
 * play a camera's RTSP or SRTP stream with its two-way audio), which is not served here. This one
 * speaks RTSP itself over TCP (rtsp:// and rtspsh:// addresses): DESCRIBE, SETUP and PLAY, then it
 * holds the session until the camera closes it or the stream is stopped (TEARDOWN). It reports to
 * its delegate, from its own thread as the native pipelines do, that the stream started (PLAY
 * answered 200; the parameter sets of the camera's SDP, sprop-parameter-sets, come first), could
 * not connect, ended (the camera closed the session) or was stopped. No video is decoded; the
 * audio's state (speaker and microphone on or off, paused) goes to the camera with SET_PARAMETER.
 * An SRTP stream starts when its video host answers a datagram sent to its video port.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GStreamerStream
{
    private static final int TIMEOUT_MS = 5000;

    private static final int DEFAULT_RTSP_PORT = 554;

    private static final byte[] START_CODE = {0, 0, 0, 1};

    private static final Pattern PARAMETER_SETS = Pattern.compile("sprop-parameter-sets=([A-Za-z0-9+/=]+),([A-Za-z0-9+/=]+)");

    /**
     * The RTSP address, or null for an SRTP stream.
     */
    private final String mUrl;

    private final String mLogin;

    private final String mPassword;

    private final String mVideoHost;

    private final int mVideoPort;

    private final GStreamerStreamDelegate mDelegate;

    private final AtomicBoolean mStopped = new AtomicBoolean(false);

    /**
     * Sends the requests that follow PLAY one at a time, in order, off the caller's thread.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, "GStreamerStream sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile boolean mStarted;

    /**
     * The connection to the camera while there is one; guarded by this.
     */
    private Closeable mConnection;

    private String mSession;

    private int mSequence;

    private volatile boolean mSpeakerEnabled;

    private volatile boolean mMicrophoneEnabled;

    private volatile boolean mAudioPaused;

    private GStreamerStream(String url, String login, String password, String videoHost, int videoPort,
                            boolean speakerEnabled, GStreamerStreamDelegate delegate)
    {
        mUrl = url;
        mLogin = login;
        mPassword = password;
        mVideoHost = videoHost;
        mVideoPort = videoPort;
        mSpeakerEnabled = speakerEnabled;
        mDelegate = delegate;
    }

    /**
     * A doorbell's SRTP stream. The keys and SSRCs are only carried: nothing is decrypted here.
     *
     * @param isDoorbell whether the stream is a doorbell's (only recorded)
     */
    public static GStreamerStream createSrtpStream(String audioHost, String videoHost, int audioPort, int videoPort,
                                                   long destinationAudioSsrc, long incomingAudioSsrc, long incomingVideoSsrc,
                                                   EncryptionCipherType videoCipher, EncryptionAuthType videoAuth, String videoKey,
                                                   EncryptionCipherType audioCipher, EncryptionAuthType audioAuth, String audioKey,
                                                   float upstreamAudioVolume, int audioChannels,
                                                   GStreamerStreamDelegate delegate, boolean isDoorbell)
    {
        return new GStreamerStream(null, "", "", videoHost, videoPort, audioChannels > 0, delegate);
    }

    /**
     * A camera's RTSP stream. Downstream audio plays from the start unless it starts muted; the
     * microphone starts off.
     *
     * @param isDoorbell whether the stream is a doorbell's (only recorded)
     */
    public static GStreamerStream createRtspStream(String url, boolean supportsDownstreamAudio, boolean supportsUpstreamAudio,
                                                   float upstreamAudioVolume, String upstreamAudioUrl, String login,
                                                   String password, GStreamerStreamDelegate delegate, boolean isDoorbell,
                                                   boolean startDownstreamAudioMuted)
    {
        return new GStreamerStream(url, login, password, null, 0, supportsDownstreamAudio && !startDownstreamAudioMuted, delegate);
    }

    /**
     * Connects on a thread of its own; the delegate hears how it went.
     */
    public void start()
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean connected = mUrl != null ? playRtsp() : playSrtp();
                if (mStopped.compareAndSet(false, true))
                {
                    mSender.shutdown();
                    close();
                    if (connected)
                    {
                        mDelegate.streamDidEnd(GStreamerStream.this);
                    }
                    else
                    {
                        mDelegate.streamDidFailToConnect(GStreamerStream.this);
                    }
                }
            }
        }, "GStreamerStream " + (mUrl != null ? mUrl : mVideoHost));
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the session (TEARDOWN, on the sender's thread) and tells the delegate at once. A
     * stream that already ended or was stopped stays quiet.
     */
    public void stop()
    {
        if (!mStopped.compareAndSet(false, true))
        {
            return;
        }
        mSender.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (mStarted && mUrl != null)
                {
                    try
                    {
                        send("TEARDOWN", "Session: " + mSession, "");
                    }
                    catch (IOException e)
                    {
                        // The camera has gone already; closing is all that is left.
                    }
                }
                close();
            }
        });
        mSender.shutdown();
        mDelegate.streamDidStop(this);
    }

    /**
     * Pauses a recorded stream (RTSP PAUSE).
     */
    public void pause()
    {
        sendInBackground("PAUSE", "Session: " + mSession, "");
    }

    public void resume()
    {
        sendInBackground("PLAY", "Session: " + mSession, "");
    }

    /**
     * Plays a recorded stream on at this rate from this position (nanoseconds).
     */
    public void setPlaybackRate(float rate, long positionNs)
    {
        sendInBackground("PLAY", "Session: " + mSession + "\r\nScale: " + rate
                + "\r\nRange: npt=" + String.format(Locale.US, "%.3f", positionNs / 1e9) + "-", "");
    }

    public void pauseAudioPipelines()
    {
        mAudioPaused = true;
        sendAudioState();
    }

    public void resumeAudioPipelines()
    {
        mAudioPaused = false;
        sendAudioState();
    }

    public void setMicrophoneEnabled(boolean enabled)
    {
        mMicrophoneEnabled = enabled;
        sendAudioState();
    }

    public void setSpeakerEnabled(boolean enabled)
    {
        mSpeakerEnabled = enabled;
        sendAudioState();
    }

    /**
     * Listening: the camera's sound plays and the microphone is off.
     */
    public void setOnlyAudioIn()
    {
        mSpeakerEnabled = true;
        mMicrophoneEnabled = false;
        sendAudioState();
    }

    /**
     * Talking: the microphone goes to the camera and its sound is off.
     */
    public void setOnlyAudioOut()
    {
        mSpeakerEnabled = false;
        mMicrophoneEnabled = true;
        sendAudioState();
    }

    /**
     * Tells the camera which way the audio flows (RTSP SET_PARAMETER, text/parameters).
     */
    private void sendAudioState()
    {
        String parameters = "speaker: " + onOff(mSpeakerEnabled && !mAudioPaused) + "\r\nmicrophone: " + onOff(mMicrophoneEnabled && !mAudioPaused) + "\r\n";
        sendInBackground("SET_PARAMETER", "Session: " + mSession + "\r\nContent-Type: text/parameters\r\nContent-Length: "
                + parameters.length(), parameters);
    }

    private static String onOff(boolean on)
    {
        return on ? "on" : "off";
    }

    /**
     * @return true once the camera played, false when it could not be reached or refused
     */
    private boolean playRtsp()
    {
        try
        {
            URI uri = URI.create(mUrl);
            Socket socket = new Socket();
            if (!setConnection(socket))
            {
                return false;
            }
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? DEFAULT_RTSP_PORT : uri.getPort()), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));

            String sdp = request(in, "DESCRIBE", "Accept: application/sdp").get("");
            mSession = request(in, "SETUP", "Transport: RTP/AVP/TCP;unicast;interleaved=0-1").get("session");
            request(in, "PLAY", "Session: " + mSession);
            mStarted = true;
            // The pipeline knows the stream's parameter sets before its first picture.
            handOnParameterSets(sdp);
            mDelegate.streamDidStartStreaming(this);

            // The camera's media (and the answers to later requests) until it closes the session.
            socket.setSoTimeout(0);
            while (in.read() != -1)
            {
                // Nothing is decoded.
            }
        }
        catch (IOException | RuntimeException e)
        {
            // Not reached, refused or closed: the caller tells the delegate which.
        }
        return mStarted;
    }

    /**
     * @return true once the video host answered
     */
    private boolean playSrtp()
    {
        try
        {
            DatagramSocket socket = new DatagramSocket();
            if (!setConnection(socket))
            {
                return false;
            }
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(new byte[0], 0, new InetSocketAddress(mVideoHost, mVideoPort)));
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            socket.receive(packet);
            mStarted = true;
            mDelegate.streamDidStartStreaming(this);
            socket.setSoTimeout(0);
            while (true)
            {
                socket.receive(packet);
            }
        }
        catch (IOException | RuntimeException e)
        {
            // Not reached, or closed.
        }
        return mStarted;
    }

    /**
     * Keeps the connection so that stop can close it; false when the stream was stopped already.
     */
    private synchronized boolean setConnection(Closeable connection)
    {
        if (mStopped.get())
        {
            return false;
        }
        mConnection = connection;
        return true;
    }

    private synchronized void close()
    {
        if (mConnection != null)
        {
            try
            {
                mConnection.close();
            }
            catch (IOException e)
            {
                // Closed already.
            }
        }
    }

    /**
     * Sends a request and reads its answer.
     *
     * @return the answer's headers by lower-case name, and its body under ""
     * @throws IOException when the camera does not answer 200
     */
    private Map<String, String> request(BufferedReader in, String method, String headers) throws IOException
    {
        send(method, headers, "");
        String status = in.readLine();
        if (status == null || !status.matches("RTSP/1\\.0 200 .*"))
        {
            throw new IOException(method + " refused: " + status);
        }
        Map<String, String> answer = new HashMap<>();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty())
        {
            int colon = line.indexOf(':');
            if (colon > 0)
            {
                answer.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        char[] body = new char[answer.containsKey("content-length") ? Integer.parseInt(answer.get("content-length")) : 0];
        for (int read = 0; read < body.length; )
        {
            int count = in.read(body, read, body.length - read);
            if (count < 0)
            {
                throw new IOException("The answer to " + method + " ended early");
            }
            read += count;
        }
        answer.put("", new String(body));
        return answer;
    }

    private void send(String method, String headers, String body) throws IOException
    {
        StringBuilder request = new StringBuilder(method).append(' ').append(mUrl).append(" RTSP/1.0\r\n");
        synchronized (this)
        {
            request.append("CSeq: ").append(++mSequence).append("\r\n");
        }
        if (mLogin != null && !mLogin.isEmpty())
        {
            request.append("Authorization: Basic ").append(Base64.encodeToString(
                    (mLogin + ":" + mPassword).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).append("\r\n");
        }
        request.append(headers).append("\r\n\r\n").append(body);
        Socket socket;
        synchronized (this)
        {
            socket = (Socket) mConnection;
        }
        OutputStream out = socket.getOutputStream();
        synchronized (out)
        {
            out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    private void sendInBackground(final String method, final String headers, final String body)
    {
        if (!mStarted || mStopped.get() || mUrl == null)
        {
            return;
        }
        try
        {
            mSender.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        send(method, headers, body);
                    }
                    catch (IOException e)
                    {
                        // The session has ended; its end is reported by the playing thread.
                    }
                }
            });
        }
        catch (RejectedExecutionException e)
        {
            // Stopped meanwhile.
        }
    }

    /**
     * The parameter sets the SDP carries (a=fmtp ... sprop-parameter-sets=SPS,PPS in base64), with
     * and without their start codes.
     */
    private void handOnParameterSets(String sdp)
    {
        Matcher matcher = PARAMETER_SETS.matcher(sdp);
        if (matcher.find())
        {
            byte[] sps = Base64.decode(matcher.group(1), Base64.DEFAULT);
            byte[] pps = Base64.decode(matcher.group(2), Base64.DEFAULT);
            mDelegate.didReceiveParameterSets(withStartCode(sps), withStartCode(pps), sps, pps);
        }
    }

    private static byte[] withStartCode(byte[] unit)
    {
        byte[] withStartCode = new byte[START_CODE.length + unit.length];
        System.arraycopy(START_CODE, 0, withStartCode, 0, START_CODE.length);
        System.arraycopy(unit, 0, withStartCode, START_CODE.length, unit.length);
        return withStartCode;
    }
}
