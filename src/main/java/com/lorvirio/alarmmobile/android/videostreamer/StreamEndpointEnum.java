package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Which endpoint of a camera a stream goes to: the camera itself (DIRECT) or the service's relay
 * (VPN). NONE stands for no endpoint yet. getStr() is the label the logs and analytics use.
 */
public enum StreamEndpointEnum {
    NONE("None"),
    DIRECT("Direct"),
    VPN("VPN");

    private final String mStr;

    StreamEndpointEnum(String str) {
        mStr = str;
    }

    public String getStr() {
        return mStr;
    }
}
