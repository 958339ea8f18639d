package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessInstallEnumToFlagMapping;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the payload wildcards of a camera install ("etfml"): one entry per provisioning value with
 * its WifiProvisionItem key ("e") and the wildcard name that stands for it ("m").
 */
public class FlagToEnumMappingListParser extends ArrayListParser<WirelessInstallEnumToFlagMapping>
{
    private String mItemName;

    public FlagToEnumMappingListParser(String itemName)
    {
        mItemName = itemName;
    }

    @Override
    protected WirelessInstallEnumToFlagMapping doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return new WirelessInstallEnumToFlagMapping(getInteger(parser, "e", 0), getString(parser, "m", ""));
    }

    @Override
    protected String getListElementName()
    {
        return mItemName;
    }
}
