/*
 * Extends BaseVideoStreamResponse with a MAC address and a default upstream audio volume. The
 * volume reads 0 until it is set.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

public class GetLiveVideoStreamResponse extends BaseVideoStreamResponse {

    private String mMacAddress;
    private float mDefaultUpstreamAudioVolume;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(final String macAddress) {
        this.mMacAddress = macAddress;
    }

    public float getDefaultUpstreamAudioVolume() {
        return mDefaultUpstreamAudioVolume;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is needed for the value to
     * reach the field.
     */
    public void setDefaultUpstreamAudioVolume(float mDefaultUpstreamAudioVolume) {
        this.mDefaultUpstreamAudioVolume = mDefaultUpstreamAudioVolume;
    }
}
