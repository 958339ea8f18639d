package com.lorvirio.alarmmobile.android.videostreamer;

public class RtspStreamProperties {
	/**
	 * Convenience Constructor without audio, login or password.
	 *
	 * @param vpnRtspEndpoint the VPN RTSP address and other info.
	 * @param directRtspEndpoint the RTSP address and other info used for the Direct connection.
	 * @param directConnectionMayWork false if we should never try the direct connection.
	 * @param vpnForcedDelayMs the max number of ms to delay the VPN connection to allow the direct
	 *                         connection to try first.
	 */
	public RtspStreamProperties(RtspUrl vpnRtspEndpoint, RtspUrl directRtspEndpoint, boolean directConnectionMayWork,
								int vpnForcedDelayMs, Identifier streamIdentifier) {
		// Upstream volume is 0, login and password are empty strings and startDownstreamAudioMuted
		// is false, unlike the ten-argument constructor, which sets it true.
		this(
				false,
				false,
				0,
				"",
				"",
				vpnRtspEndpoint,
				false,
				directRtspEndpoint,
				directConnectionMayWork,
				vpnForcedDelayMs,
				streamIdentifier);
	}

	/**
	 * Attempt a plain RTSP connection only, with no downstream audio.
	 *
	 * @param vpnRtspEndpoint the VPN RTSP address and other info.
	 */
	public RtspStreamProperties(RtspUrl vpnRtspEndpoint, Identifier streamIdentifier) {
		// No direct endpoint: directRtspEndpoint is null, directConnectionMayWork is false and
		// vpnForcedDelayMs is -1, with all audio off and not muted.
		this(
				false,
				false,
				0,
				"",
				"",
				vpnRtspEndpoint,
				false,
				null,
				false,
				-1,
				streamIdentifier);
	}

	/**
	 * Convenience Constructor when upload audio isn't required and we don't have a Direct endpoint.
	 *
	 * @param vpnRtspEndpoint the VPN RTSP address and other info.
	 * @param supportsDownstreamAudio true if the receiver supports downstream audio.
	 * @param upstreamAudioVolume the microphone volume for upstream audio.
	 */
	public RtspStreamProperties(boolean supportsDownstreamAudio, float upstreamAudioVolume, RtspUrl vpnRtspEndpoint,
								Identifier streamIdentifier) {
		// Only downstream audio support and upstream volume are taken from the caller. Upstream
		// audio is off, audio starts unmuted, and there is no direct endpoint, with a delay of -1.
		this(
				supportsDownstreamAudio,
				false,
				upstreamAudioVolume,
				"",
				"",
				vpnRtspEndpoint,
				false,
				null,
				false,
				-1,
				streamIdentifier);
	}

	/**
	 * Convenience Constructor with {@link #startDownstreamAudioMuted startDownstreamAudioMuted}
	 * initialized to <code>true</code>.
	 *
	 * @param supportsDownstreamAudio true if the receiver supports downstream audio.
	 * @param supportsUpstreamAudio true if the receiver supports upstream audio.
	 * @param vpnRtspEndpoint the VPN RTSP address and other info.
	 * @param directRtspEndpoint the RTSP address and other info used for the Direct connection.
	 * @param directConnectionMayWork false if we should never try the direct connection.
	 * @param vpnForcedDelayMs the max number of ms to delay the VPN connection to allow the direct
	 *                         connection to try first.
	 */
	public RtspStreamProperties(
			boolean supportsDownstreamAudio,
			boolean supportsUpstreamAudio,
			float upstreamAudioVolume,
			String login,
			String password,
			RtspUrl vpnRtspEndpoint,
			RtspUrl directRtspEndpoint,
			boolean directConnectionMayWork,
			int vpnForcedDelayMs,
			Identifier streamIdentifier) {
		// This differs from the full constructor only in fixing startDownstreamAudioMuted to true.
		this(
				supportsDownstreamAudio,
				supportsUpstreamAudio,
				upstreamAudioVolume,
				login,
				password,
				vpnRtspEndpoint,
				true,
				directRtspEndpoint,
				directConnectionMayWork,
				vpnForcedDelayMs,
				streamIdentifier);
	}

	/**
	 * Full constructor.
	 *
	 * @param supportsDownstreamAudio true if the receiver supports downstream audio.
	 * @param supportsUpstreamAudio true if the receiver supports upstream audio.
	 * @param vpnRtspEndpoint the VPN RTSP address and other info.
	 * @param directRtspEndpoint the RTSP address and other info used for the Direct connection.
	 * @param directConnectionMayWork false if we should never try the direct connection.
	 * @param vpnForcedDelayMs the max number of ms to delay the VPN connection to allow the direct
	 *                         connection to try first.
	 * @param startDownstreamAudioMuted if the downstream audio should be muted initially.
	 * @param upstreamAudioVolume the default microphone volume for transmitting.
	 */
	public RtspStreamProperties(
			boolean supportsDownstreamAudio,
			boolean supportsUpstreamAudio,
			float upstreamAudioVolume,
			String login,
			String password,
			RtspUrl vpnRtspEndpoint,
			boolean startDownstreamAudioMuted,
			RtspUrl directRtspEndpoint,
			boolean directConnectionMayWork,
			int vpnForcedDelayMs,
			Identifier streamIdentifier) {
		// Every argument is stored as given with no null or range checks.
		this.streamIdentifier = streamIdentifier;

		this.supportsDownstreamAudio = supportsDownstreamAudio;
		this.supportsUpstreamAudio = supportsUpstreamAudio;
		this.upstreamAudioVolume = upstreamAudioVolume;
		this.login = login;
		this.password = password;
		// The VPN parameter becomes the endpoint to use. setDirectRtspEndpoint() relies on this by
		// passing the direct endpoint in this position.
		this.rtspEndpointToUse = vpnRtspEndpoint;
		this.startDownstreamAudioMuted = startDownstreamAudioMuted;
		this.directRtspEndpoint = directRtspEndpoint;
		this.directConnectionMayWork = directConnectionMayWork;
		this.vpnForcedDelayMs = vpnForcedDelayMs;
	}

	/** The endpoint this stream connects to. */
	public final RtspUrl rtspEndpointToUse;

	/** Allows for tracking/grouping of related log entries across streams. */
	public final Identifier streamIdentifier;

	/** If downstream audio is supported. */
	public final boolean supportsDownstreamAudio;

	/** If upstream audio is supported. */
	public final boolean supportsUpstreamAudio;

	/** The default microphone volume for transmitting. */
	public final float upstreamAudioVolume;

	/**
	 * The convenience constructors set login and password to empty strings.
	 */
	public final String login;
	public final String password;

	/** {@code true} if the downstream audio should be initially muted. */
	public final boolean startDownstreamAudioMuted;

	/**
	 * The endpoint for a direct connection.
	 *
	 * Can be <code>null</code>.
	 */
	public final RtspUrl directRtspEndpoint;

	/** Indicates whether the direct connection can be tried. */
	public final boolean directConnectionMayWork;

	/**
	 * The max number of milliseconds to delay the VPN connection when the Direct connection might work.
	 */
	public final int vpnForcedDelayMs;


	/**
	 * Returns a copy of this {@link RtspStreamProperties RtspStreamProperties} that uses
	 * {@link #directRtspEndpoint directRtspEndpoint} as the
	 * {@link #rtspEndpointToUse rtspEndpointToUse}.
	 *
	 * @return a new {@link RtspStreamProperties RtspStreamProperties} that uses the direct
	 * endpoint as the chosen {@link #rtspEndpointToUse rtspEndpointToUse}.
	 */
	RtspStreamProperties setDirectRtspEndpoint() {
		// The copy moves the direct endpoint into rtspEndpointToUse and sets directRtspEndpoint to
		// null. Calling this again on the copy therefore gives a null rtspEndpointToUse. The other
		// values are carried over unchanged, including directConnectionMayWork and
		// vpnForcedDelayMs.
		return new RtspStreamProperties(
				supportsDownstreamAudio,
				supportsUpstreamAudio,
				upstreamAudioVolume,
				login,
				password,
				directRtspEndpoint,
				startDownstreamAudioMuted,
				null,
				directConnectionMayWork,
				vpnForcedDelayMs,
				streamIdentifier);
	}
}
