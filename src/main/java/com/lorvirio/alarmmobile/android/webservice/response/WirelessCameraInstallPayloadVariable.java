package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A variable of a wireless install command's payload: the placeholder text in the payload and the
 * value that replaces it.
 */
public class WirelessCameraInstallPayloadVariable
{
    private String mName;

    private String mValue;

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getValue()
    {
        return mValue;
    }

    public void setValue(String value)
    {
        mValue = value;
    }
}
