/*
 * Callbacks for stream connection analytics, keyed by stream Identifier. Stream reports
 * onVpnStreamStart and onVpnStreamEnd only for streams typed VPN.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

public interface StreamAnalyticsListener {
    void onStreamSwitchToDirectSucceeded(final StreamEndpointEnum direct, final Identifier identifier);

    void onVpnStreamStart(final Identifier identifier);

    void onVpnStreamEnd(final Identifier identifier);

    void onDirectStreamFailed(final Identifier identifier);

    void onVpnForcedDelaySingleStreamSucceeded(final StreamEndpointEnum streamType, final Identifier identifier);

    void onVpnForcedDelaySingleStreamFailed(final StreamEndpointEnum streamType, final Identifier identifier);
}
