/*
 * Creates an RTSP-backed continuous-recording stream through one static factory and passes pause,
 * resume and playback-rate calls straight through to the inherited mStream, adding no state of its
 * own.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;

/**
 * To create a ContinuousRecordingStream, use {@link #createContinuousRecordingRtspStream}.
 */
public class ContinuousRecordingStream extends Stream {
  private ContinuousRecordingStream(StreamEndpointEnum streamType, Identifier streamIdentifier) {
    super(streamType, streamIdentifier, null);
  }

  public static ContinuousRecordingStream createContinuousRecordingRtspStream(
      Context context,
      RtspStreamProperties rtspStreamProperties,
      StreamListener streamListener,
      StreamAdapter streamAdapter) {

    // The stream type comes from rtspEndpointToUse, which is the VPN endpoint unless the
    // properties were copied with setDirectRtspEndpoint.
    ContinuousRecordingStream stream = new ContinuousRecordingStream(
        rtspStreamProperties.rtspEndpointToUse.streamType, rtspStreamProperties.streamIdentifier);

    stream.setStreamListener(streamListener);
    stream.setStreamAdapter(streamAdapter);
    // Callers get the stream only after these three setup steps all return.
    stream.initGStreamer(context);
    stream.createRtspStream(rtspStreamProperties);
    stream.initMediaCodec();

    return stream;
  }

  @Override
  public void pause() {
    mStream.pause();
  }

  @Override
  public void resume() {
    mStream.resume();
  }

  @Override
  public void setPlaybackRate(float playbackRate, long seekPositionNs) {
    mStream.setPlaybackRate(playbackRate, seekPositionNs);
  }
}
