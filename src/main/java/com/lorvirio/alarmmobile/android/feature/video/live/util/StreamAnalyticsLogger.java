/*
 * Turns stream connection events into debug logs and analytics events. It implements both the RTSP
 * streamer's StreamAnalyticsListener and LocalMjpegStreamListener, so one instance can be handed
 * to both kinds of stream. Every callback logs a line prefixed with the trace identifier, and
 * every callback except the VPN start and end ones also records an analytics action. The class has
 * no fields, so calls share no state and may come in any order.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.util;

import com.lorvirio.alarmmobile.android.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.videostreamer.Identifier;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAnalyticsListener;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;

public class StreamAnalyticsLogger implements LocalMjpegStreamListener, StreamAnalyticsListener
{
    @Override
    public void onStreamSwitchToDirectSucceeded(StreamEndpointEnum lastConnection, Identifier trace)
    {
        AlarmLogger.d(String.format("%s: rtsp stream switched to Direct from: %s", trace, lastConnection.getStr()));
        // The analytics event records the endpoint the stream switched away from, using its getStr
        // label, not the new direct endpoint.
        ADCAnalyticsUtilsActions.logVideoRtspDirectConnection(lastConnection.getStr());
    }

    @Override
    public void onDirectStreamFailed(Identifier trace)
    {
        AlarmLogger.d(String.format("%s: direct rtsp stream failed", trace));
        // A failure reuses the same analytics action as a success, with the literal "Failed" in
        // place of the previous endpoint's label.
        ADCAnalyticsUtilsActions.logVideoRtspDirectConnection("Failed");
    }

    @Override public void onVpnForcedDelaySingleStreamSucceeded(StreamEndpointEnum streamEnum, Identifier trace)
    {
        AlarmLogger.d(String.format("%s: %s rtsp stream succeeded first using VPN forced delay", trace, streamEnum.getStr()));
        // The endpoint's label gets a "-Succeeded" suffix, so successes and failures for each
        // endpoint go to one analytics action as distinct values.
        String analyticsMessage = String.format("%s-Succeeded", streamEnum.getStr());
        ADCAnalyticsUtilsActions.logDirectConnectionResultFor2waSvr(analyticsMessage);
    }

    @Override public void onVpnForcedDelaySingleStreamFailed(StreamEndpointEnum streamEnum, Identifier trace)
    {
        AlarmLogger.d(String.format("%s: %s rtsp stream failed using VPN forced delay", trace, streamEnum.getStr()));
        String analyticsMessage = String.format("%s-Failed", streamEnum.getStr());
        ADCAnalyticsUtilsActions.logDirectConnectionResultFor2waSvr(analyticsMessage);
    }

    @Override public void onVpnStreamStart(Identifier trace)
    {
        // VPN start and end are written only to the debug log; no analytics action is sent for
        // them.
        AlarmLogger.d(String.format("%s: VPN rtsp stream started", trace));
    }

    @Override public void onVpnStreamEnd(Identifier trace)
    {
        AlarmLogger.d(String.format("%s: VPN rtsp stream ended", trace));
    }

    @Override
    public void onMjpegStreamSwitchToLocalSucceeded(ConnectionTypeEnum lastConnection, String trace)
    {
        AlarmLogger.d(String.format("%s: mjpeg stream switched to Local from: %s", trace, lastConnection.getStr()));
        ADCAnalyticsUtilsActions.logVideoMjpegLocalConnection(lastConnection.getStr());
    }

    @Override
    public void onLocalMjpegStreamFailed(String trace)
    {
        AlarmLogger.d(String.format("%s: local mjpeg stream failed", trace));
        ADCAnalyticsUtilsActions.logVideoMjpegLocalConnection("Failed");
    }


}
