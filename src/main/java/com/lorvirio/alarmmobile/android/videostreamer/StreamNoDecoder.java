/*
 * A Stream variant that decodes nothing: parameter sets and video NALUs from the native RTSP
 * pipeline go to a StreamNoDecoderListener instead of a MediaCodec. Its factory skips GStreamer
 * and decoder setup, whose overrides throw, and codec stop and release are no-ops. stop() marks
 * the stream as dropped before the base shutdown, and wasStreamDropped() reports that flag.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

class StreamNoDecoder extends Stream {
    /**
     * Starts false and only ever becomes true, through stop() or setWasStreamDropped(), and it
     * never resets.
     */
    private AtomicBoolean mWasStreamDropped = new AtomicBoolean(false);
    private StreamNoDecoderListener mStreamNoDecoderListener;

    static StreamNoDecoder createRtspStreamNoDecoder(RtspStreamProperties rtspStreamProperties,
                                                     StreamListener streamListener,
                                                     StreamAdapter streamAdapter,
                                                     StreamNoDecoderListener streamNoDecoderListener) {
        StreamNoDecoder stream = new StreamNoDecoder(rtspStreamProperties.rtspEndpointToUse.streamType, rtspStreamProperties.streamIdentifier);
        stream.setStreamListener(streamListener);
        stream.setStreamAdapter(streamAdapter);
        stream.setStreamNoDecoderListener(streamNoDecoderListener);

        // createRtspStream is called without initGStreamer or initMediaCodec, both of which throw
        // here. The listeners are set first so that callbacks from the native stream can reach
        // them.
        stream.createRtspStream(rtspStreamProperties);

        return stream;
    }

    private StreamNoDecoder(StreamEndpointEnum streamType, Identifier identifier) {
        super(streamType, identifier, null);
    }

    @Override
    void initGStreamer(Context context) {
        throw new UnsupportedOperationException("Method not supported");
    }

    @Override
    void initMediaCodec() {
        throw new UnsupportedOperationException("Method not supported");
    }

    public void setStreamNoDecoderListener(StreamNoDecoderListener streamNoDecoderListener) {
        mStreamNoDecoderListener = streamNoDecoderListener;
    }

    @Override
    public void didReceiveParameterSets(byte[] spsWithStartCodes, byte[] ppsWithStartCodes,byte[] spsWithoutStartCodes, byte[] ppsWithoutStartCodes) {
        // The listener must be set before the native stream delivers data, because both forwarding
        // overrides call it without a null check.
        mStreamNoDecoderListener.didReceiveParameterSets(this, spsWithStartCodes, ppsWithStartCodes,spsWithoutStartCodes,ppsWithoutStartCodes);
    }

    @Override
    public void didReceiveVideoNalu(byte[] nalu, long timeStamp) {
        mStreamNoDecoderListener.didReceiveVideoNalu(this, nalu, timeStamp);
    }

    @Override
    public void stop() {
        // The flag is set before super.stop(), so it is already true during base teardown. The
        // base fail and end callbacks also go through this override.
        setWasStreamDropped();
        super.stop();
    }

    void setWasStreamDropped() {
        mWasStreamDropped.set(true);
    }

    @Override
    protected boolean wasStreamDropped() {
        return mWasStreamDropped.get();
    }

    @Override
    protected void stopMediaCodec(){

    }

    @Override
    protected void releaseMediaCodec(){

    }

    /**
     * Receives the data the base class would decode, together with the originating stream, and the
     * variants without start codes are passed through as well.
     */
    interface StreamNoDecoderListener {
        void didReceiveParameterSets(StreamNoDecoder streamNoDecoder, byte[] spsWithStartCodes, byte[] ppsWithStartCodes,byte[] spsWithoutStartCodes, byte[] ppsWithoutStartCodes);
        void didReceiveVideoNalu(StreamNoDecoder streamNoDecoder, byte[] nalu, long timeStamp);
    }
}
