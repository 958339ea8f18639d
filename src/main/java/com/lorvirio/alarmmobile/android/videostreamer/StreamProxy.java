/*
 * Wraps two RTSP sub-streams, one to the direct endpoint and one to the VPN endpoint, behind a
 * single Stream and decides at run time which one is current. Both sub-streams report back to this
 * proxy. It forwards their parameter sets and video NAL units to the inherited decoder path and
 * relays their lifecycle events to the outer listener. A one-shot flag, claimed by the first
 * direct parameter set or the first error, settles the switch, and later errors go straight to the
 * listener. The factory sets the listener and adapter, inits GStreamer, creates the sub-streams
 * and then inits the media codec.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stream proxy class that manages the streaming between direct and vpn configurations. VPN endpoint is used as a backup
 * here.
 */
public class StreamProxy extends Stream implements StreamAdapter, StreamListener,
        StreamNoDecoder.StreamNoDecoderListener
{

    /**
     * Once-only switch flag: it starts false and currentStreamIsNotSet flips it to true for the
     * first caller only, so just one of the direct-success or first-error paths gets to pick the
     * current stream.
     */
    private AtomicBoolean mSwitchedStreams = new AtomicBoolean(false);
    /**
     * Becomes VPN only if the VPN stream's parameter sets arrive; otherwise it stays NONE, and it
     * is reported with the direct-switch analytics event.
     */
    private AtomicReference<StreamEndpointEnum> mPreviousStream = new AtomicReference<>(StreamEndpointEnum.NONE);

    /**
     * Both sub-streams are null until createRtspStream runs; play, stop and the callbacks assume
     * it has run.
     */
    StreamNoDecoder mDirectStream;
    StreamNoDecoder mVPNStream;

    /**
     * Points at the sub-stream that getStreamType and isStreaming answer from; after creation
     * every reassignment is guarded by mSwitchedStreams, so it changes at most once.
     */
    AtomicReference<StreamNoDecoder> mCurrentStream;

    StreamProxy(StreamEndpointEnum streamType, Identifier id,
                StreamAnalyticsListener streamAnalyticsListener)
    {
        super(streamType, id, streamAnalyticsListener);
    }

    public static Stream createDirectRtspStream(final Context appContext, RtspStreamProperties properties,
                                                StreamListener listener, StreamAdapter adapter, StreamAnalyticsListener streamAnalyticsListener)
    {
        // Falls back to an ordinary single stream when the properties say a direct connection
        // cannot work, so the proxy and its second connection are only built when direct is worth
        // trying.
        return properties.directConnectionMayWork ?
                createDirectRtspStreamProxy(appContext, properties, listener, adapter, streamAnalyticsListener) :
                Stream.createRtspStream(appContext, properties, listener, adapter, streamAnalyticsListener);
    }

    /**
     * Creates a Stream with direct endpoint first as main and vpn endpoint as backup.
     */
    private static StreamProxy createDirectRtspStreamProxy(final Context appContext, RtspStreamProperties properties,
                                                           StreamListener listener, StreamAdapter adapter, StreamAnalyticsListener streamAnalyticsListener)
    {
        // The proxy is constructed as DIRECT, though getStreamType later answers from the current
        // sub-stream.
        StreamProxy stream = new StreamProxy(StreamEndpointEnum.DIRECT, properties.streamIdentifier, streamAnalyticsListener);
        // Listener and adapter are set before the sub-streams exist, so they are in place before
        // any sub-stream callback reaches this proxy.
        stream.setStreamListener(listener);
        stream.setStreamAdapter(adapter);
        stream.initGStreamer(appContext);
        stream.createRtspStream(properties);
        stream.initMediaCodec();
        return stream;
    }

    @Override
    public void createRtspStream(RtspStreamProperties properties)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("createRtspStream");
        }
        // Both sub-streams get this proxy for all three callback roles, so their events, NAL units
        // and surface requests all pass through the methods below.
        mDirectStream = StreamNoDecoder.createRtspStreamNoDecoder(properties.setDirectRtspEndpoint(), this, this, this);
        mVPNStream = StreamNoDecoder.createRtspStreamNoDecoder(properties, this, this, this);
        // VPN is current until the direct stream proves itself, so a proxy that never hears from
        // the direct endpoint reports the VPN type.
        mCurrentStream = new AtomicReference<>(mVPNStream);
    }

    @Override
    public void play()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("play");
        }
        // Both endpoints start together and race; the first direct parameter set or the first
        // error settles which one stays current.
        mDirectStream.play();
        mVPNStream.play();
    }

    @Override
    public void stop()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("stop");
        }

        // Streams already marked dropped are skipped so a sub-stream is not stopped twice.
        if (!mVPNStream.wasStreamDropped())
        {
            mVPNStream.stop();
        }
        if (!mDirectStream.wasStreamDropped())
        {
            mDirectStream.stop();
        }
        // The shared media codec is released only if both sub-streams report dropped when checked
        // again after the stop calls above.
        if (mVPNStream.wasStreamDropped() && mDirectStream.wasStreamDropped())
        {
            super.stopAndReleaseMediaCodec();
        }
    }

    // Logic to determine if there is an already existing stream associated with this stream proxy
    boolean currentStreamIsNotSet()
    {
        /*
            if current stream is not set, set stream => true
            if current stream is set => false
         */
        return mSwitchedStreams.compareAndSet(false, true);
    }

    // send this cpd to the media codec
    @Override
    public void didReceiveParameterSets(StreamNoDecoder stream, byte[] sps, byte[] pps,
                                        byte[] spsWithoutStartCodes, byte[] ppsWithoutStartCodes)
    {
        // The switch decision runs before the parameter sets reach the codec, so mCurrentStream is
        // already updated when the decoder gets them; parameter sets from either sub-stream are
        // passed on.
        didReceiveParameterSetsAux(stream);
        super.didReceiveParameterSets(sps, pps, spsWithoutStartCodes, ppsWithoutStartCodes);
    }

    void didReceiveParameterSetsAux(StreamNoDecoder stream)
    {
        StreamEndpointEnum streamType = stream.getStreamType();
        if (AlarmVideoLogger.isDebug())
        {
            log("didReceiveParameterSets - stream type: " + streamType);
        }
        if (streamType == StreamEndpointEnum.DIRECT)
        {
            // True only for the first claimant of the switch flag; if an earlier error already
            // claimed it, a late direct success leaves the current stream unchanged.
            boolean direct = currentStreamIsNotSet();
            if (direct)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("switching to direct stream");
                }
                // mPreviousStream is VPN here only if the VPN stream's parameter sets arrived
                // first, otherwise NONE.
                mStreamAnalyticsListener.onStreamSwitchToDirectSucceeded(mPreviousStream.get(), mIdentifier);
                mCurrentStream.set(mDirectStream);
                // The VPN stream's own parameter sets never claim the flag, so a direct success
                // arriving after them can still take over and stop it here.
                mVPNStream.stop();
            }
        }
        else if (streamType == StreamEndpointEnum.VPN)
        {
            mPreviousStream.set(StreamEndpointEnum.VPN);
        }
    }

    @Override
    public void didReceiveVideoNalu(StreamNoDecoder stream, byte[] nalu, long timestamp)
    {
        // NAL units from either sub-stream go to the decoder; nothing here filters by the current
        // stream.
        super.didReceiveVideoNalu(nalu, timestamp);
    }

    @Override
    public Surface getSurfaceForVideoStream()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("getSurfaceForVideoStream");
        }
        // Both sub-streams render into the one surface supplied by the outer adapter.
        return mStreamAdapter.getSurfaceForVideoStream();
    }

    @Override
    public void onStreamStart(Stream stream)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamStart  - stream type: " + stream.getStreamType());
        }
        mStreamListener.onStreamStart(stream);
    }

    @Override
    public void onStreamStop(Stream stream)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamStop  - stream type: " + stream.getStreamType());
        }
        // A single sub-stream stopping is hidden from the listener; the stop is passed on only
        // once both are dropped, with the stream that stopped last as argument.
        if (mVPNStream.wasStreamDropped() && mDirectStream.wasStreamDropped())
        {
            mStreamListener.onStreamStop(stream);
        }
    }

    /*  The first error from a direct or vpn stream switches to the other stream; any later error
        is passed on to the listener.
     */
    @Override
    public void onStreamError(Stream stream)
    {
        StreamEndpointEnum streamType = stream.getStreamType();
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamError - stream type: " + streamType);
        }
        if (streamType == StreamEndpointEnum.DIRECT)
        {
            // Every direct error is reported to analytics, even one arriving after the switch flag
            // was claimed.
            mStreamAnalyticsListener.onDirectStreamFailed(mIdentifier);
        }
        // A first error is swallowed and answered by a switch. Example: direct fails first,
        // current becomes VPN and the listener hears nothing; a later VPN error finds the flag set
        // and is passed on.
        boolean currentStreamIsNotSet = currentStreamIsNotSet();
        if (currentStreamIsNotSet)
        {
            if (AlarmVideoLogger.isDebug())
            {
                log("onStreamError switching streams");
            }
            if (streamType == StreamEndpointEnum.DIRECT)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("onStreamError switching to vpn");
                }
                mCurrentStream.set(mVPNStream);
                return;
            }
            // A stream type other than DIRECT or VPN still claims the flag and falls through to
            // the listener.
            if (streamType == StreamEndpointEnum.VPN)
            {
                if (AlarmVideoLogger.isDebug())
                {
                    log("onStreamError switching to direct stream");
                }
                mCurrentStream.set(mDirectStream);
                return;
            }
        }
        mStreamListener.onStreamError(stream);
    }

    @Override
    public void onStreamEnd(Stream stream)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamEnd " + stream.getStreamType());
        }
        mStreamListener.onStreamEnd(stream);
    }

    @Override
    public void onStreamStabilityChanged(Stream stream, boolean stable)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamStabilityChanged");
        }
        mStreamListener.onStreamStabilityChanged(stream, stable);
    }

    @Override
    public void onStreamProgress(Stream stream, long current_playback_time)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onStreamProgress");
        }
        mStreamListener.onStreamProgress(stream, current_playback_time);
    }

    @Override
    public void onException(Stream stream, Exception e)
    {
        mStreamListener.onException(stream, e);
    }

    @Override
    public StreamEndpointEnum getStreamType()
    {
        // Answers from the current sub-stream rather than the DIRECT type given at construction;
        // it needs createRtspStream to have run.
        return mCurrentStream.get().getStreamType();
    }

    @Override
    public boolean isStreaming()
    {
        return mCurrentStream.get().isStreaming();
    }
}
