/*
 * Holds one RTSP endpoint's URL and whether its camera supports downstream audio.
 * toStreamProperties packs both into the RtspStreamProperties used by the video streamer.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.Identifier;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;

public class RtspStreamEndpoint {

    private String mRtspUrl;
    private boolean mCameraSupportsDownstreamAudio;

    public String getRtspUrl() {
        return mRtspUrl;
    }

    public void setRtspUrl(final String rtspUrl) {
        this.mRtspUrl = rtspUrl;
    }

    public boolean cameraSupportsDownstreamAudio() {
        return mCameraSupportsDownstreamAudio;
    }

    public void setCameraSupportsDownstreamAudio(boolean cameraSupportsDownstreamAudio) {
        this.mCameraSupportsDownstreamAudio = cameraSupportsDownstreamAudio;
    }

    /**
     * The stored URL goes through VideoUtils.getRtspshUrl and is wrapped as a
     * StreamEndpointEnum.VPN endpoint. The caller's upstream volume and stream identifier pass
     * through unchanged.
     */
    public RtspStreamProperties toStreamProperties(float upstreamVolumePercent, Identifier streamIdentifier){
        return new RtspStreamProperties(cameraSupportsDownstreamAudio(),
                                        upstreamVolumePercent,
                                        new RtspUrl(StreamEndpointEnum.VPN, VideoUtils.getRtspshUrl(getRtspUrl())),
                                        streamIdentifier);
    }
}
