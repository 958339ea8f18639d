/*
 * Plays a live H.264 video stream from a native GStreamer pipeline, fed by either an SRTP or an
 * RTSP source, through an Android MediaCodec decoder that renders to a Surface supplied by the
 * StreamAdapter. The static factories set the listeners, initialise GStreamer, build the native
 * stream with this object as its delegate, and then start the decoder. The native side calls back
 * with parameter sets and video NALUs, which queueBuffer feeds into the codec before draining one
 * decoded frame per call. Lifecycle callbacks update the streaming flag and notify StreamListener,
 * and mParameterSets also serves as the lock guarding all codec access.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.freedesktop.gstreamer.GStreamer;

public class Stream extends GStreamerStreamDelegate {

    static {
        // The two native libraries load once, when the class is first initialised, so they are
        // present before any factory builds the native stream.
        System.loadLibrary("gstreamer_android");
        System.loadLibrary("video-streamer");
    }

    public static Stream createSkybellStream(Context context,
                                             SrtpStreamProperties srtpProperties,
                                             StreamListener streamListener,
                                             StreamAdapter streamAdapter) {
        // SRTP streams are always tagged VPN and get no analytics listener, so the constructor
        // substitutes the dummy one.
        Stream stream = new Stream(StreamEndpointEnum.VPN, srtpProperties.streamIdentifier, null);
        stream.setStreamListener(streamListener);
        stream.setStreamAdapter(streamAdapter);
        // Listeners and the adapter are set first because initMediaCodec asks mStreamAdapter for
        // the Surface, and GStreamer is initialised before the native stream is built.
        stream.initGStreamer(context);
        stream.createSkybellStream(srtpProperties);
        stream.initMediaCodec();

        return stream;
    }

    public static Stream createRtspStream(Context context,
                                          RtspStreamProperties rtspStreamProperties,
                                          StreamListener streamListener,
                                          StreamAdapter streamAdapter,
                                          StreamAnalyticsListener streamAnalyticsListener) {
        // The stream type comes from the chosen RTSP endpoint, so VPN analytics fire for this
        // stream only if that endpoint's type is VPN.
        Stream stream = new Stream(rtspStreamProperties.rtspEndpointToUse.streamType, rtspStreamProperties.streamIdentifier,
                streamAnalyticsListener);
        stream.setStreamListener(streamListener);
        stream.setStreamAdapter(streamAdapter);
        stream.initGStreamer(context);
        stream.createRtspStream(rtspStreamProperties);
        stream.initMediaCodec();

        return stream;
    }

    private final StreamEndpointEnum mStreamType;
    /**
     * Set true by streamDidStartStreaming and false by the fail, end and stop callbacks, and read
     * through isStreaming().
     */
    private final AtomicBoolean mIsStreaming;

    // Properties
    private boolean mIsMicrophoneEnabled;
    /**
     * The microphone and speaker flags are written only while a PushToTalkListener is registered,
     * so calls made without one leave them unchanged.
     */
    private boolean mIsSpeakerEnabled;

    /**
     * Native pipeline built by createSkybellStream or createRtspStream. play, stop and the audio
     * controls all dereference it, so it must exist before any of them is called.
     */
    GStreamerStream mStream;
    PushToTalkListener mPttListener;

    // Listeners
    StreamListener mStreamListener;
    /**
     * Never null, because the constructor replaces a null argument with
     * DummyStreamAnalyticsListener.
     */
    final StreamAnalyticsListener mStreamAnalyticsListener;

    // Outputs
    private MediaCodec mMediaCodec;

    final Identifier mIdentifier;
    /**
     * Besides tracking parameter sets, this object is the monitor that every MediaCodec access
     * synchronises on.
     */
    private final ParameterSets mParameterSets;

    public void pause() { }

    public void resume() { }

    // Constructor
    Stream(StreamEndpointEnum streamType, Identifier identifier, StreamAnalyticsListener streamAnalyticsListener) {
        mStreamType = streamType;
        mIdentifier = identifier;
        mIsStreaming = new AtomicBoolean(false);
        mParameterSets = new ParameterSets();
        mStreamAnalyticsListener = streamAnalyticsListener != null ? streamAnalyticsListener : new
                DummyStreamAnalyticsListener();
    }

    public void setPushToTalkListener(PushToTalkListener pttListener) {
        mPttListener = pttListener;
    }

    public void setStreamListener(StreamListener streamListener) {
        mStreamListener = streamListener;
    }

    StreamAdapter mStreamAdapter;
    public void setStreamAdapter(StreamAdapter streamAdapter) {
        mStreamAdapter = streamAdapter;
    }

    private void createSkybellStream(SrtpStreamProperties sp) {
        // Passes this object as the delegate, so the native stream's callbacks arrive at the
        // overrides below.
        this.mStream = GStreamerStream.createSrtpStream(
                sp.destinationAudioHost, sp.destinationVideoHost, sp.destinationAudioPort,
                sp.destinationVideoPort, sp.destinationAudioSSRC, sp.incomingAudioSSRC,
                sp.incomingVideoSSRC, sp.videoEncryptionCipher,
                sp.videoEncryptionAuth, sp.videoEncryptionKey, sp.audioEncryptionCipher,
                sp.audioEncryptionAuth, sp.audioEncryptionKey, sp.upstreamAudioVolume,
                sp.audioChannels, this, true
        );
    }

    protected void createRtspStream(RtspStreamProperties sp) {
        this.mStream = GStreamerStream.createRtspStream(
                sp.rtspEndpointToUse.rtspUrl, sp.supportsDownstreamAudio,
                sp.supportsUpstreamAudio, sp.upstreamAudioVolume,
                sp.rtspEndpointToUse.upstreamAudioUrl, sp.login, sp.password,
                this, false,
                sp.startDownstreamAudioMuted
        );
    }

    void initGStreamer(Context context) {
        try {
            // Initialises with the application context, and any exception thrown here is caught
            // and discarded.
            GStreamer.init(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    public void play() {
        if (AlarmVideoLogger.isDebug()) { log("play"); }
        mStream.start();
    }

    public void stop() {
        if (AlarmVideoLogger.isDebug()) { log("stop"); }
        // Stops the native pipeline first, then tears down the decoder under the codec lock.
        mStream.stop();
        stopAndReleaseMediaCodec();
    }

    void stopAndReleaseMediaCodec() {
        // Holding the same lock as queueBuffer keeps a decode call from touching the codec while
        // it is being stopped and released. An exception is reported to StreamListener instead of
        // being thrown.
        synchronized (mParameterSets) {
            try {
                stopMediaCodec();
                releaseMediaCodec();
            } catch (Exception e) {
                mStreamListener.onException(this, e);
            }
        }
    }

    protected void stopMediaCodec() {
        if (mMediaCodec != null) {
            if (AlarmVideoLogger.isDebug()) { log("stopping media codec"); }
            mMediaCodec.stop();
        }
    }

    protected void releaseMediaCodec() {
        if (mMediaCodec != null) {
            if (AlarmVideoLogger.isDebug()) { log("releasing media codec"); }
            mMediaCodec.release();
            // Nulling the field makes later queueBuffer calls skip decoding and turns repeated
            // stop or release calls into no-ops.
            mMediaCodec = null;
        }
    }

    public void record() {
        // In push-to-talk record mode only upstream audio is routed, and a registered PTT listener
        // is told the microphone is on and the speaker is off.
        mStream.setOnlyAudioOut();
        if (isPttListenerRegistered()) {
            mPttListener.onMicrophoneEnabled(true);
            mPttListener.onSpeakerEnabled(false);
            mIsMicrophoneEnabled = true;
            mIsSpeakerEnabled = false;
        }
    }

    public void playBack() {
        // Mirror of record(): only incoming audio is routed, with the speaker on and the
        // microphone off.
        mStream.setOnlyAudioIn();
        if (isPttListenerRegistered()) {
            mPttListener.onMicrophoneEnabled(false);
            mPttListener.onSpeakerEnabled(true);
            mIsMicrophoneEnabled = false;
            mIsSpeakerEnabled = true;
        }
    }

    public void pauseAudioPipelines() {
        mStream.pauseAudioPipelines();
    }

    public void resumeAudioPipelines() {
        mStream.resumeAudioPipelines();
    }

    public void setMicrophoneEnabled(boolean enabled) {
        // The native stream is updated even without a PTT listener, but isMicrophoneEnabled()
        // follows the change only when a listener is registered.
        mStream.setMicrophoneEnabled(enabled);
        if (isPttListenerRegistered()) {
            mPttListener.onMicrophoneEnabled(enabled);
            mIsMicrophoneEnabled = enabled;
        }
    }

    public void setSpeakerEnabled(boolean enabled) {
        mStream.setSpeakerEnabled(enabled);
        if (isPttListenerRegistered()) {
            mPttListener.onSpeakerEnabled(enabled);
            mIsSpeakerEnabled = enabled;
        }
    }

    public void setPlaybackRate(float rate, long position) {

    }

    public boolean isMicrophoneEnabled() {
        return mIsMicrophoneEnabled;
    }

    public boolean isSpeakerEnabled() {
        return mIsSpeakerEnabled;
    }

    private boolean isPttListenerRegistered() {
        return mPttListener != null;
    }

    public StreamEndpointEnum getStreamType() {
        return this.mStreamType;
    }

    @Override
    public void streamDidStartStreaming(GStreamerStream gStreamerStream) {
        // The flag is set before any listener runs, so isStreaming() already reports true inside
        // onStreamStart.
        mIsStreaming.set(true);

        if (AlarmVideoLogger.isDebug()) { log("streamDidStartStreaming"); }

        if (mStreamType == StreamEndpointEnum.VPN) {
            mStreamAnalyticsListener.onVpnStreamStart(mIdentifier);
        }

        mStreamListener.onStreamStart(this);
    }

    @Override
    public void streamDidFailToConnect(GStreamerStream gStreamerStream) {
        mIsStreaming.set(false);

        if (AlarmVideoLogger.isDebug()) { log("streamDidFailToConnect"); }

        // stop() runs before onStreamError, so the listener sees the native stream and the decoder
        // already shut down.
        stop();
        mStreamListener.onStreamError(this);
    }

    @Override
    public void streamDidEnd(GStreamerStream gStreamerStream) {
        mIsStreaming.set(false);

        if (AlarmVideoLogger.isDebug()) { log("streamDidEnd"); }

        // VPN end analytics are reported before teardown and before onStreamEnd.
        if (mStreamType == StreamEndpointEnum.VPN) {
            mStreamAnalyticsListener.onVpnStreamEnd(mIdentifier);
        }

        stop();
        mStreamListener.onStreamEnd(this);
    }

    @Override
    public void streamDidStop(GStreamerStream gStreamerStream) {
        mIsStreaming.set(false);

        if (AlarmVideoLogger.isDebug()) { log("streamDidStop"); }

        // Unlike the fail and end callbacks, this one does not call stop(). It only clears the
        // flag and notifies the listener.
        mStreamListener.onStreamStop(this);
    }

    @Override
    public void streamStabilityStateChanged(GStreamerStream gstreamerStream, boolean isStable) {
        mStreamListener.onStreamStabilityChanged(this, isStable);
    }

    @Override
    public void didReceiveParameterSets(
            byte[] spsWithStartCodes,
            byte[] ppsWithStartCodes,
            byte[] spsWithoutStartCodes,
            byte[] ppsWithoutStartCodes
    ) {

        // Only the start-code variants are queued to the decoder, SPS before PPS. The variants
        // without start codes are not used here.
        onSpsObtained(spsWithStartCodes);
        onPpsObtained(ppsWithStartCodes);
    }

    @Override
    public void didReceiveVideoNalu(byte[] nalu, long timeStamp) {
        // While mParameterSets.searchForSpsAndPps() reports true, incoming NALUs are discarded
        // instead of decoded. Once it reports false, each NALU is queued with flag 0 and its own
        // timestamp.
        if (!searchForSpsAndPps()) {
            queueBuffer(ByteBuffer.wrap(nalu), 0, timeStamp);
        }
    }

    private boolean searchForSpsAndPps() {
        return mParameterSets.searchForSpsAndPps();
    }

    private void onSpsObtained(byte[] sps) {
        // mParameterSets returns a buffer only when this SPS is to be sent to the codec, and null
        // means nothing is queued. Flag 2 equals MediaCodec.BUFFER_FLAG_CODEC_CONFIG, which marks
        // the buffer as codec configuration data, and its timestamp is 0.
        ByteBuffer spsByteBuffer = mParameterSets.onSpsObtained(sps);
        if (spsByteBuffer != null) {
            queueBuffer(spsByteBuffer, 2, 0L);
        }
    }

    private void onPpsObtained(byte[] pps) {
        ByteBuffer ppsByteBuffer = mParameterSets.onPpsObtained(pps);
        if (ppsByteBuffer != null) {
            queueBuffer(ppsByteBuffer, 2, 0L);
        }
    }

    /**
     * Last timestamp reported through onStreamProgress, starting at 0.
     */
    private long mPreviousTimestamp;
    /**
     * Decodes under the codec lock and skips decoding when mMediaCodec is null, then reports
     * progress outside the lock. The 200000 timeout is in microseconds, so each dequeue waits at
     * most 200 ms.
     */
    private void queueBuffer(ByteBuffer byteBuffer, int bufferFlag, long timestampInSeconds) {
        synchronized (mParameterSets) {
            if (mMediaCodec != null) {
                if (Build.VERSION.SDK_INT >= 21) { // android.os.Build.VERSION_CODES
                    queueBuffer21AndUp(byteBuffer, bufferFlag, timestampInSeconds, 200000);
                } else {
                    queueBufferDeprecated(byteBuffer, bufferFlag, timestampInSeconds, 200000);
                }
            }
        }

        // Progress fires only when the timestamp changes. Starting from 0, an SPS at 0 reports
        // nothing, a NALU at 5 reports 5, and a further NALU at 5 reports nothing. This runs even
        // when no codec exists.
        if (mStreamListener != null && mPreviousTimestamp != timestampInSeconds) {
            mPreviousTimestamp = timestampInSeconds;
            mStreamListener.onStreamProgress(this, timestampInSeconds);
        }
    }

    @TargetApi(21)
    private void queueBuffer21AndUp(ByteBuffer byteBuffer, int bufferFlag, long ts, int timeout) {
        ByteBuffer inputBuffer;
        // If no input buffer frees up within the timeout, the index is negative and this data is
        // dropped, but the output side is still drained below.
        int inputIndex = mMediaCodec.dequeueInputBuffer(timeout);
        if (inputIndex >= 0) {

            inputBuffer = mMediaCodec.getInputBuffer(inputIndex);
            ((Buffer) inputBuffer).clear();
            // The queued size is the source buffer's full capacity, so the source must start at
            // position 0 and hold only the data to decode, as ByteBuffer.wrap(nalu) does.
            inputBuffer.put(byteBuffer);

            mMediaCodec.queueInputBuffer(inputIndex, 0, byteBuffer.capacity(), ts, bufferFlag); //add buffer
        }

        // Dequeue a decoded output buffer and render it
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // At most one decoded frame is released per call. A negative index means no frame is ready
        // or the codec is signalling a change, and nothing is rendered this time.
        int outputIndex = mMediaCodec.dequeueOutputBuffer(info, timeout);
        if (outputIndex >= 0) {
            mMediaCodec.getOutputBuffer(outputIndex);
            // With render set to true, the frame is sent to the Surface the codec was configured
            // with.
            mMediaCodec.releaseOutputBuffer(outputIndex, /* render */ true);
        }
    }

    private void queueBufferDeprecated(ByteBuffer byteBuffer, int bufferFlag, long ts, int timeout) {
        // The pre-21 path reads the codec's buffer arrays on every call and indexes them by the
        // dequeued slot.
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

        int inputIndex = mMediaCodec.dequeueInputBuffer(timeout);
        if (inputIndex >= 0) {

            ByteBuffer inputBuffer = inputBuffers[inputIndex];
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(byteBuffer);

            mMediaCodec.queueInputBuffer(inputIndex, 0, byteBuffer.capacity(), ts, bufferFlag); //add buffer
        }

        // Dequeue a decoded output buffer and render it
        MediaCodec.BufferInfo info =
                new MediaCodec.BufferInfo();
        int outputIndex = mMediaCodec.dequeueOutputBuffer(info, timeout);
        if (outputIndex >= 0) {
            ByteBuffer outBuffer = outputBuffers[outputIndex];
            mMediaCodec.releaseOutputBuffer(outputIndex, /* render */ true);
        }

    }

    // Sets the output of the mMediaCodec
    @TargetApi(23)
    public void setOutputSurface(Surface surface) {
        // Requires API 23 and an existing codec. It swaps the render target without rebuilding the
        // decoder, unlike reconfigure.
        mMediaCodec.setOutputSurface(surface);
    }

    public void reconfigure(Surface surface) {
        // The lock on mParameterSets is held across the whole rebuild; queueBuffer and
        // stopAndReleaseMediaCodec take it too.
        synchronized (mParameterSets) {
            if (AlarmVideoLogger.isDebug()) { log("reconfigure"); }

            // Rebuilds the decoder instead of switching the surface in place, and mParameterSets
            // is reset only after the new decoder has been created.
            stopMediaCodec();
            releaseMediaCodec();
            initMediaCodec(surface);
            mParameterSets.nullifyParams();
        }
    }

    void initMediaCodec() { // TODO rename as startMediaCodec?
        // A null surface means the decoder renders to the Surface provided by the adapter.
        initMediaCodec(null);
    }

    void initMediaCodec(Surface newSurface) {
        if (AlarmVideoLogger.isDebug()) { log("initMediaCodec"); }

        // API 19 and up lets MediaCodec pick a decoder by MIME type, while older devices scan
        // MediaCodecList through getMediaCodecByName.
        if (Build.VERSION.SDK_INT >= 19) { // android.os.Build.VERSION_CODES
            try {
                if (AlarmVideoLogger.isDebug()) { log("startMediaCodec for API >= 19"); }
                // Any exception below is logged in debug builds, and mMediaCodec is then released
                // and left null.
                mMediaCodec = MediaCodec.createDecoderByType("video/avc");

                MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720); //mime, width, height

                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 921600); //buffer size
                mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 90000); //sample rate
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 256000);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);

                //loop through the colorFormats
                MediaCodecInfo mCodecInfo = mMediaCodec.getCodecInfo();
                MediaCodecInfo.CodecCapabilities cap = mCodecInfo.getCapabilitiesForType("video/avc");

                if (AlarmVideoLogger.isDebug()) { log("codecInfo getName:" + mCodecInfo.getName()); }

                int colorFormat = 0;
                for (int i = 0; i < cap.colorFormats.length && colorFormat == 0; i++) {
                    if (colorFormat > 0) {
                        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                    }
                }

                // A non-null surface marks a reconfigure and is used directly. Otherwise the
                // Surface comes from mStreamAdapter, which must already be set.
                boolean isReconfiguring = newSurface != null;
                Surface videoSurface = isReconfiguring ? newSurface : getSurfaceForVideoStream();

                if (AlarmVideoLogger.isDebug()) { log("surface is valid: " + videoSurface.isValid()); }

                mMediaCodec.configure(mediaFormat, videoSurface, null, 0);
                mMediaCodec.start();

                if (AlarmVideoLogger.isDebug()) { log("endMediaCodec"); }
            } catch (Exception e) {
                if (AlarmVideoLogger.isDebug()) {
                    log("MediaCodec Exception, API >= 19 " + e);
                }
                releaseMediaCodec();
            }
        } else {
            try {
                if (AlarmVideoLogger.isDebug()) { log("startMediaCodec for API < 19"); }

                MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720); //mime, width, height

                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0); //buffer size
                mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 90000); //sample rate
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 256000);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);

                // Chooses the first decoder in MediaCodecList order that lists video/avc.
                MediaCodecInfo codecInfo = getMediaCodecByName("video/avc");
                if (codecInfo == null && AlarmVideoLogger.isDebug()) { log("no media codec found"); }

                MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType("video/avc");

                Log.e(this.getClass().getSimpleName(), "codecInfo getName:" + codecInfo.getName());

                //loop through the colorFormats
                int colorFormat = 0;
                for (int i = 0; i < cap.colorFormats.length && colorFormat == 0; i++) {
                    if (colorFormat > 0) {
                        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                    }
                }

                mMediaCodec = MediaCodec.createByCodecName(codecInfo.getName());

                Surface videoSurface = getSurfaceForVideoStream();

                if (AlarmVideoLogger.isDebug()) { log("surface is valid: " + videoSurface.isValid()); }

                mMediaCodec.configure(mediaFormat, videoSurface, null, 0);

                mMediaCodec.start();

            } catch (Exception e) {
                if (AlarmVideoLogger.isDebug()) {
                    log("MediaCodec Exception, API < 19 " + e);
                }
                releaseMediaCodec();
            }
        }
    }

    protected Surface getSurfaceForVideoStream() {
        return mStreamAdapter.getSurfaceForVideoStream();
    }

    /**
     * Walks every codec in list order, skips encoders, and returns the first whose supported types
     * include the exact MIME string, or null if none match.
     */
    private MediaCodecInfo getMediaCodecByName(String mimeType) {
        boolean mediaFound = false;
        for (int i = 0; i < MediaCodecList.getCodecCount() && !mediaFound; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (int x = 0; x < types.length; x++) {
                    if (types[x].equals(mimeType)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public boolean isStreaming() {
        return mIsStreaming.get();
    }

    protected boolean wasStreamDropped() {
        // Base streams never report a drop, and StreamNoDecoder overrides this.
        return false;
    }

    void log(String message) {
        // Produces lines such as "Stream: VPN <identifier>: play", with the subclass name in place
        // of Stream for StreamNoDecoder.
        AlarmVideoLogger.d(String.format("%s: %s %s: %s", getClass().getSimpleName(), mStreamType, mIdentifier, message));
    }
}
