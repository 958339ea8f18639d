/*
 * Adds push-to-talk audio to the delayed direct/VPN proxy. Speaker, microphone, record, playback
 * and audio pipeline calls go to whichever sub-stream is current at the time of the call.
 * Push-to-talk callbacks from either sub-stream come back through this proxy to mPttListener. The
 * proxy registers itself as push-to-talk listener of both sub-streams right after they are
 * created.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;

public class StreamProxyVpnForcedDelay2wa extends StreamProxyVpnForcedDelay implements PushToTalkListener
{
    public static Stream createDirectRtspStreamVpnForcedDelay2wa(
            final Context appContext,
            RtspStreamProperties properties,
            StreamListener listener,
            StreamAdapter adapter,
            PushToTalkListener pushToTalkListener,
            MainThreadHandler mainThreadHandler,
            StreamAnalyticsListener streamAnalyticsListener)
    {
        Stream stream;
        // Without a workable direct connection the plain stream takes the push-to-talk listener
        // itself, so callers get audio callbacks either way.
        if (properties.directConnectionMayWork)
        {
            stream = createStreamProxyVpnForcedDelay2wa(appContext, properties, listener, adapter,
                    pushToTalkListener, mainThreadHandler, streamAnalyticsListener);
        }
        else
        {
            stream = createRtspStream(appContext, properties, listener, adapter,
                    streamAnalyticsListener);
            stream.setPushToTalkListener(pushToTalkListener);
        }
        return stream;
    }

    private static StreamProxyVpnForcedDelay2wa createStreamProxyVpnForcedDelay2wa(
            final Context appContext, RtspStreamProperties properties,
            StreamListener listener,
            StreamAdapter adapter,
            PushToTalkListener pushToTalkListener,
            MainThreadHandler mainThreadHandler,
            StreamAnalyticsListener streamAnalyticsListener)
    {
        StreamProxyVpnForcedDelay2wa stream =
                new StreamProxyVpnForcedDelay2wa(StreamEndpointEnum.DIRECT,
                        properties.vpnForcedDelayMs, mainThreadHandler, properties.streamIdentifier,
                        streamAnalyticsListener);
        stream.setStreamListener(listener);
        stream.setStreamAdapter(adapter);
        // The outer push-to-talk listener is set before the sub-streams are created, so it is in
        // place before they can report back through this proxy.
        stream.setPushToTalkListener(pushToTalkListener);
        stream.initGStreamer(appContext);
        stream.createRtspStream(properties);
        stream.initMediaCodec();
        return stream;
    }

    /**
     * Private, so instances only come from the factory above.
     */
    private StreamProxyVpnForcedDelay2wa(StreamEndpointEnum streamType, int vpnForcedDelayMs,
                                         MainThreadHandler mainThreadHandler, Identifier id,
                                         StreamAnalyticsListener streamAnalyticsListener)
    {
        super(streamType, vpnForcedDelayMs, mainThreadHandler, id, streamAnalyticsListener);
    }

    @Override
    public void createRtspStream(RtspStreamProperties properties)
    {
        super.createRtspStream(properties);
        // Registered only after super has created both sub-streams; before that mDirectStream and
        // mVPNStream are null.
        mDirectStream.setPushToTalkListener(this);
        mVPNStream.setPushToTalkListener(this);
    }

    @Override
    public void setSpeakerEnabled(boolean enable)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("setSpeakerEnabled");
        }
        // Goes to the sub-stream current at call time; this proxy does not reapply the setting to
        // a stream that becomes current later.
        mCurrentStream.get().setSpeakerEnabled(enable);
    }

    @Override
    public void setMicrophoneEnabled(boolean enable)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("setMicrophoneEnabled");
        }
        mCurrentStream.get().setMicrophoneEnabled(enable);
    }

    @Override
    public boolean isMicrophoneEnabled()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("isMicrophoneEnabled");
        }
        // Reads from the current sub-stream only, so after a switch it reflects that stream's
        // state, not what was set on the dropped one.
        return mCurrentStream.get().isMicrophoneEnabled();
    }

    @Override
    public boolean isSpeakerEnabled()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("isSpeakerEnabled");
        }
        return mCurrentStream.get().isSpeakerEnabled();
    }

    @Override
    public void record()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("record");
        }
        // record, playBack and the pipeline pause and resume calls below follow the same routing
        // to the current sub-stream.
        mCurrentStream.get().record();
    }

    @Override
    public void playBack()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("playBack");
        }
        mCurrentStream.get().playBack();
    }

    @Override
    public void pauseAudioPipelines()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("pauseAudioPipelines");
        }
        mCurrentStream.get().pauseAudioPipelines();
    }

    @Override
    public void resumeAudioPipelines()
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("resumeAudioPipelines");
        }
        mCurrentStream.get().resumeAudioPipelines();
    }

    @Override
    public void onSpeakerEnabled(boolean enabled)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onSpeakerEnabled");
        }
        // Relayed from either sub-stream, whether or not it is current.
        mPttListener.onSpeakerEnabled(enabled);
    }

    @Override
    public void onMicrophoneEnabled(boolean enabled)
    {
        if (AlarmVideoLogger.isDebug())
        {
            log("onMicrophoneEnabled");
        }
        mPttListener.onMicrophoneEnabled(enabled);
    }
}
