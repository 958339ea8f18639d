/*
 * Stores, for one camera an SVR records, its device id, description and two RTSP endpoint strings
 * as set by whoever fills the reply. Nothing is checked, so each field stays 0 or null until its
 * setter runs.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A camera recorded by an SVR, with the RTSP endpoints its recordings are played back from.
 */
public class SVRAssociatedCameraListItem
{
    private int mDeviceId;

    private String mCameraDescription;

    /**
     * Stored as sent; no RTSP syntax is checked here.
     */
    private String mRtspDirectEndpoint;

    private String mVpnRtspEndpoint;

    public int getDeviceId()
    {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId)
    {
        mDeviceId = deviceId;
    }

    public String getCameraDescription()
    {
        return mCameraDescription;
    }

    public void setCameraDescription(String cameraDescription)
    {
        mCameraDescription = cameraDescription;
    }

    public String getRtspDirectEndpoint()
    {
        return mRtspDirectEndpoint;
    }

    public void setRtspDirectEndpoint(String rtspDirectEndpoint)
    {
        mRtspDirectEndpoint = rtspDirectEndpoint;
    }

    public String getVpnRtspEndpoint()
    {
        return mVpnRtspEndpoint;
    }

    public void setVpnRtspEndpoint(String vpnRtspEndpoint)
    {
        mVpnRtspEndpoint = vpnRtspEndpoint;
    }
}
