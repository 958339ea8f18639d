/*
 * Wraps one CameraListItem and forwards nearly every getter and setter to it, so flags such as
 * enhanced mode or connection failure live in the shared item, not in this object. Equality and
 * hashing use only the MAC address. The private endpoint helpers build VPN and direct RTSP and
 * upstream-audio URLs. The two toStreamProperties methods bundle those URLs with credentials and
 * timing values into RtspStreamProperties.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.videostreamer.Identifier;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.util.ArrayList;

/**
 * Member Model of a CameraGroupModel
 * This class should be used through the corresponding CameraGroupModel
 */
public class CameraMemberModel
{
	/**
	 * getCameraListItem hands this object out directly, so callers can change the same item this
	 * model reads from.
	 */
	private final CameraListItem mCamera;

	public CameraMemberModel(CameraListItem camera)
	{
		this.mCamera = camera;
	}

	public String getMacAddress()
	{
		return mCamera.getMacAddress();
	}

	public String getCameraDescription()
	{
		return mCamera.getCameraDescription();
	}

	public boolean getSupportsRecordNow()
	{
		return mCamera.getSupportsRecordNow();
	}

	public boolean getSupportsPanTilt()
	{
		return mCamera.getSupportsPanTilt();
	}

	public int getDeviceId()
	{
		return mCamera.getDeviceId();
	}

	public boolean isUnableToConnect()
	{
		return mCamera.isUnableToConnect();
	}

	public ArrayList<PanTiltPreset> getPanTiltPresetItems()
	{
		return mCamera.getPanTiltPresetItems();
	}

	public boolean supportsRtspStreaming()
	{
		return mCamera.supportsRtspStreaming();
	}

	public CameraListItem getCameraListItem()
	{
		return mCamera;
	}

	public boolean supportsEnhancedMode()
	{
		return mCamera.supportsEnhancedMode();
	}

	public boolean supportsMJpegStreaming()
	{
		return mCamera.supportsMJpegStreaming();
	}

	public void setUnableToStreamOnDevice()
	{
		mCamera.setUnableToStreamOnDevice();
	}

	public boolean supportsTwoWayAudio() {
		return mCamera.supportsTwoWayAudio();
	}

	public boolean getSupportsCenterCamera()
	{
		return mCamera.getSupportsCenterCamera();
	}

	public void setUnableToConnect(boolean unableToConnect)
	{
		mCamera.setUnableToConnect(unableToConnect);
	}

	public boolean isUnableToStreamOnDevice()
	{
		return mCamera.isUnableToStreamOnDevice();
	}

	public boolean isIsInEnhancedMode()
	{
		return mCamera.isIsInEnhancedMode();
	}

	public double getEnhancedModeZoomThreshold()
	{
		return mCamera.getEnhancedModeZoomThreshold();
	}

	public void setIsInEnhancedMode(boolean isInEnhancedMode)
	{
		mCamera.setIsInEnhancedMode(isInEnhancedMode);
	}

	public boolean supportsSeasonalContent()
	{
		return mCamera.getSupportsSeasonalOverlay();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		// Two members that wrap different CameraListItem objects with the same MAC are equal,
		// which lets contains and the position searches find a camera across groups.
		CameraMemberModel that = (CameraMemberModel) o;

		// We only need to compare the macAddress
		return mCamera.getMacAddress().equals(that.mCamera.getMacAddress());

	}

	@Override
	public int hashCode()
	{
		// Hashes the same MAC string that equals compares, keeping hash-based collections
		// consistent with equality.
		return mCamera.getMacAddress().hashCode();
	}

	public CameraGroupModel toCameraGroup()
	{
		// A single member is never a grid view sub group.
		return new BoundedCameraGroupModel(this, false);
	}

	@Override
	public String toString()
	{
		// Prints only the description; the MAC, login and password are left out.
		return "CameraMemberModel{" +
				"mCamera=" + mCamera.getCameraDescription() +
				'}';
	}

	public VideoViewHolderTypeEnum getViewType()
	{
		return mCamera.getViewType();
	}


	private String getUpstreamAudioEndpoint(StreamEndpointEnum endpointType)
	{
		// A direct endpoint is returned unchanged; any other endpoint type uses the VPN URL with
		// the camera id appended.
		switch (endpointType)
		{
			case DIRECT:
				return mCamera.getDirectUpstreamAudioEndpoint();
			default:
				// The separator depends on whether the URL already has a query: "/audio" gets
				// "?camera_id=" and "/audio?x=1" gets "&camera_id=". The session token is
				// URL-encoded before it is appended.
				String urlPrefix = mCamera.getVpnUpstreamAudioEndpoint().contains("?") ? "&camera_id=" : "?camera_id=";
				return mCamera.getVpnUpstreamAudioEndpoint() + urlPrefix + StringUtils.urlEncode(mCamera.getCameraSessionToken());
		}
	}

	/**
	 * Converts the rtsp url value into the rtspsh equivalent
	 */
	private String getRtspshUrl(String rtspUrl)
	{
		return rtspUrl.replace("rtsp", "rtspsh");
	}

	private String getRtspEndpointForCamera(StreamEndpointEnum endpointType)
	{
		String endpoint;
		switch (endpointType)
		{
			case DIRECT:
				endpoint = mCamera.getRtspDirectEndpoint();
				endpoint = getRtspshUrl(endpoint);
				break;
			default:
				endpoint = mCamera.getVpnRtspEndpoint();
				// The separator is picked before the scheme rewrite; the rewrite neither adds nor
				// removes "?", so the choice still holds afterwards.
				String urlPrefix = endpoint.contains("?") ? "&camera_id=" : "?camera_id=";

				// convert rtsp to rtspsh
				endpoint = getRtspshUrl(endpoint);
				// The camera id is appended after the conversion, so the encoded token itself
				// never goes through the rtsp rewrite.
				endpoint = endpoint + urlPrefix + StringUtils.urlEncode(mCamera.getCameraSessionToken());
		}

		return endpoint;
	}

	private RtspUrl getRtspEndpoint(StreamEndpointEnum endpointType)
	{
		// Each RtspUrl pairs the video URL with the upstream audio URL for the same endpoint type.
		return new RtspUrl(endpointType, getRtspEndpointForCamera(endpointType), getUpstreamAudioEndpoint(endpointType));
	}

	public RtspStreamProperties toStreamProperties2wa(float upstreamSpeakerVolume, boolean useTwoWayAudio)
	{
		// Both endpoint URLs are rebuilt from the item on each call rather than cached, so a
		// changed session token takes effect on the next call.
		return new RtspStreamProperties(
				true,
				useTwoWayAudio,
				upstreamSpeakerVolume,
				mCamera.getLogin(),
				mCamera.getPassword(),
				getRtspEndpoint(StreamEndpointEnum.VPN),
				getRtspEndpoint(StreamEndpointEnum.DIRECT),
				mCamera.getDirectConnectionMayWork(),
				mCamera.getVpnForcedDelayMs(),
				new Identifier(mCamera.getMacAddress(), mCamera.getCameraDescription())
		);
	}

	public RtspStreamProperties toStreamProperties()
	{
		// Builds the same endpoints and identifier as toStreamProperties2wa, but without the audio
		// flags, the volume, or the login and password arguments.
		return new RtspStreamProperties(
				getRtspEndpoint(StreamEndpointEnum.VPN),
				getRtspEndpoint(StreamEndpointEnum.DIRECT),
				mCamera.getDirectConnectionMayWork(),
				mCamera.getVpnForcedDelayMs(),
				new Identifier(mCamera.getMacAddress(), mCamera.getCameraDescription())
		);
	}
}
