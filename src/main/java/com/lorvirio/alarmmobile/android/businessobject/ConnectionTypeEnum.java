package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The way a direct (MJPEG) camera stream reached the camera: on the local network, through the
 * camera's public address, or through the service's VPN.
 */
public enum ConnectionTypeEnum
{
    TYPE_NONE("None"),
    TYPE_LOCAL("Local"),
    TYPE_PUBLIC("Public"),
    TYPE_VPN("VPN");

    private final String mStr;

    ConnectionTypeEnum(String str)
    {
        mStr = str;
    }

    /**
     * The name shown in the stream state and logged with the stream analytics.
     */
    public String getStr()
    {
        return mStr;
    }
}
