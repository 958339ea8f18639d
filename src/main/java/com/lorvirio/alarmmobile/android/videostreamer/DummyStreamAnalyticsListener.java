package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Empty callback methods for a {@link StreamAnalyticsListener} interface.
 */

public class DummyStreamAnalyticsListener implements StreamAnalyticsListener {
  // DIRECT STREAM SUCCESS.
  @Override
  public void onStreamSwitchToDirectSucceeded(
      StreamEndpointEnum previousStreamType, Identifier streamIdentifier) {}

  // DIRECT STREAM FAILURE.
  @Override
  public void onDirectStreamFailed(Identifier streamIdentifier) {}

  // DELAY CONNECTION TESTING.
  @Override
  public void onVpnForcedDelaySingleStreamSucceeded(
      StreamEndpointEnum streamTypeSucc, Identifier streamIdentifier) {}

  /**
   * Every callback here ignores its arguments and does nothing, so a subclass can override only
   * the events it needs.
   */
  @Override
  public void onVpnForcedDelaySingleStreamFailed(StreamEndpointEnum streamTypeFail, Identifier streamIdentifier) {}

  // VPN STREAM.
  @Override
  public void onVpnStreamStart(Identifier streamIdentifier) {}

  @Override
  public void onVpnStreamEnd(Identifier streamIdentifier) {}
}
