package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Ties a Wi-Fi provisioning value (its WifiProvisionItem key) to the wildcard name that stands for
 * it in the install commands' payloads.
 */
public class WirelessInstallEnumToFlagMapping
{
    private int mEnum;

    private String mMapping;

    public WirelessInstallEnumToFlagMapping(int provisionKey, String wildcardName)
    {
        mEnum = provisionKey;
        mMapping = wildcardName;
    }

    public int getmEnum()
    {
        return mEnum;
    }

    public String getmMapping()
    {
        return mMapping;
    }
}
