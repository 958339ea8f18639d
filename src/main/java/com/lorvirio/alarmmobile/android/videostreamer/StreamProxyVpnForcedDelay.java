/*
 * Extends the direct/VPN proxy so the direct stream starts at once and the VPN stream only after a
 * configured delay posted on the main thread handler. A one-shot flag, mVpnStreamStarted, is
 * shared by the delayed start, stop and a direct success; if the delayed start sets it first the
 * VPN stream plays, otherwise the VPN stream is marked dropped and never plays. Stop and a direct
 * success stop a VPN stream that already started. Either sub-stream's first parameter sets claim
 * the inherited switch flag and drop the other stream, and the first error drops the failing
 * stream; each outcome is reported to analytics.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts sending VPN stream request with a small delay.
 */
public class StreamProxyVpnForcedDelay extends StreamProxy
{

    private final MainThreadHandler mMainThreadHandler;
    /**
     * Delay in milliseconds before the VPN stream plays, taken from properties.vpnForcedDelayMs by
     * the factory.
     */
    private final int mVpnForcedDelayMs;
    /**
     * Set once, by the first of the delayed start, stop or a direct parameter-set win; only the
     * delayed start plays the VPN stream, and only if it sets the flag first.
     */
    private final AtomicBoolean mVpnStreamStarted;

    public static Stream createDirectRtspStreamVpnForcedDelay(final Context appContext,
                                                              RtspStreamProperties properties,
                                                              StreamListener listener,
                                                              StreamAdapter adapter,
                                                              MainThreadHandler mainThreadHandler,
                                                              StreamAnalyticsListener streamAnalyticsListener)
    {
        // Same fallback as the parent factory: without a workable direct connection a plain single
        // stream is returned and no delay is ever scheduled.
        return properties.directConnectionMayWork ?
                createStreamProxyVpnForcedDelay(appContext, properties, listener, adapter,
                        mainThreadHandler, streamAnalyticsListener) :
                Stream.createRtspStream(appContext, properties, listener, adapter, streamAnalyticsListener);
    }

    /**
     * Creates a Stream with direct endpoint first as main and vpn endpoint as backup.
     */
    private static StreamProxyVpnForcedDelay createStreamProxyVpnForcedDelay(final Context appContext,
                                                                             RtspStreamProperties properties,
                                                                             StreamListener listener,
                                                                             StreamAdapter adapter,
                                                                             MainThreadHandler mainThreadHandler,
                                                                             StreamAnalyticsListener streamAnalyticsListener)
    {
        // Built in the same order as the parent factory; the delay and handler go into the
        // constructor so play can use them.
        StreamProxyVpnForcedDelay stream = new StreamProxyVpnForcedDelay(StreamEndpointEnum.DIRECT,
                properties.vpnForcedDelayMs, mainThreadHandler, properties.streamIdentifier, streamAnalyticsListener);
        stream.setStreamListener(listener);
        stream.setStreamAdapter(adapter);
        stream.initGStreamer(appContext);
        stream.createRtspStream(properties);
        stream.initMediaCodec();
        return stream;
    }

    StreamProxyVpnForcedDelay(StreamEndpointEnum streamType, int vpnForcedDelayMs,
                              MainThreadHandler mainThreadHandler, Identifier id,
                              StreamAnalyticsListener streamAnalyticsListener)
    {
        super(streamType, id, streamAnalyticsListener);
        mVpnForcedDelayMs = vpnForcedDelayMs;
        mMainThreadHandler = mainThreadHandler;
        mVpnStreamStarted = new AtomicBoolean(false);
    }

    @Override
    public void play()
    {

        if (AlarmVideoLogger.isDebug())
        {
            log("playing direct stream");
        }
        // The direct stream starts immediately; the VPN start is only queued.
        mDirectStream.play();

        mMainThreadHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Example: with a delay of 2000 ms, if direct parameter sets arrive after 800 ms
                // they claim the flag and mark VPN dropped, so this runnable finds the flag set
                // and the VPN stream never plays.
                boolean playStream = mVpnStreamStarted.compareAndSet(false, true);
                if (playStream)
                {
                    if (AlarmVideoLogger.isDebug())
                    {
                        log("playing vpn stream - delay: " + mVpnForcedDelayMs);
                    }
                    mVPNStream.play();
                }
            }

        }, (mVpnForcedDelayMs));
    }

    @Override
    public void stop()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("stop");
        }

        // True means the VPN start already ran, so VPN is stopped. False means the pending start
        // is now blocked, VPN never played and is marked dropped.
        boolean alreadyStopped = mVpnStreamStarted.getAndSet(true);
        if (alreadyStopped)
        {
            if (!mVPNStream.wasStreamDropped())
            {
                mVPNStream.stop();
            }
        }
        else
        {
            // Marking the unstarted VPN stream dropped lets the both-dropped check below release
            // the codec without waiting for a stream that never ran.
            mVPNStream.setWasStreamDropped();
        }

        if (!mDirectStream.wasStreamDropped())
        {
            mDirectStream.stop();
        }
        // Same release rule as the parent: the codec goes only when both sub-streams are dropped.
        if (mVPNStream.wasStreamDropped() && mDirectStream.wasStreamDropped())
        {
            super.stopAndReleaseMediaCodec();
        }
    }

    @Override
    void didReceiveParameterSetsAux(StreamNoDecoder stream)
    {
        StreamEndpointEnum streamType = stream.getStreamType();
        if (AlarmVideoLogger.isDebug())
        {
            log("didReceiveParameterSets - stream type: " + streamType);
        }
        if (streamType == StreamEndpointEnum.DIRECT)
        {
            // Unlike the parent, either endpoint's first parameter sets can claim the switch flag,
            // so whichever delivers video first wins and the other is dropped.
            boolean dropVpnStream = currentStreamIsNotSet();
            if (dropVpnStream)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("didReceiveParameterSets dropping vpn stream");
                }
                mStreamAnalyticsListener.onVpnForcedDelaySingleStreamSucceeded(StreamEndpointEnum.DIRECT, mIdentifier);
                mCurrentStream.set(mDirectStream);
                // The same once-flag as play and stop: if the VPN start already ran the stream is
                // stopped, otherwise it is marked dropped and the pending start will skip it.
                boolean alreadyStopped = mVpnStreamStarted.getAndSet(true);
                if (alreadyStopped)
                {
                    if (AlarmVideoLogger.isDebug())
                    {
                        log("didReceiveParameterSets stopping vpn stream");
                    }
                    mVPNStream.stop();
                }
                else
                {
                    mVPNStream.setWasStreamDropped();
                }
            }
        }
        else
        {
            // Reached for any non-DIRECT type; this win stops the direct stream and makes VPN
            // current.
            boolean dropDirectStream = currentStreamIsNotSet();
            if (dropDirectStream)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("dropping direct stream");
                }
                mStreamAnalyticsListener.onVpnForcedDelaySingleStreamSucceeded(StreamEndpointEnum.VPN, mIdentifier);
                mCurrentStream.set(mVPNStream);
                mDirectStream.stop();
            }
        }
    }

    /*  The first error from a direct or vpn stream drops that stream and keeps the other one; any
        later error is passed on to the listener.
     */
    @Override
    public void onStreamError(Stream stream)
    {
        StreamEndpointEnum streamType = stream.getStreamType();
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamError - stream type: " + streamType);
        }

        // The first error claims the flag, so a later parameter-set win cannot switch back.
        // Example: VPN fails first, current becomes direct and the listener is not told; a second
        // error from direct goes to the listener.
        boolean dropStream = currentStreamIsNotSet();
        if (dropStream)
        {
            if (AlarmVideoLogger.isDebug())
            {
                log("onStreamError dropping stream");
            }
            if (streamType == StreamEndpointEnum.DIRECT)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("onStreamError dropping direct stream");
                }
                mStreamAnalyticsListener.onVpnForcedDelaySingleStreamFailed(StreamEndpointEnum.DIRECT, mIdentifier);
                // This path leaves mVpnStreamStarted alone, so a VPN start still pending will run
                // after the delay.
                mCurrentStream.set(mVPNStream);
                return;
            }
            if (streamType == StreamEndpointEnum.VPN)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("onStreamError dropping vpn stream");
                }
                mStreamAnalyticsListener.onVpnForcedDelaySingleStreamFailed(StreamEndpointEnum.VPN, mIdentifier);
                mCurrentStream.set(mDirectStream);
                return;
            }
        }
        mStreamListener.onStreamError(stream);
    }
}
