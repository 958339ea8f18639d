package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of remote temperature sensors, one attribute-only element per sensor. The entry
 * name is chosen per list.
 */
public class RemoteTemperatureSensorItemListParser extends ArrayListParser<RemoteTemperatureSensorItem>
{
    private final String mListElementName;

    public RemoteTemperatureSensorItemListParser()
    {
        this("rts");
    }

    public RemoteTemperatureSensorItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    /**
     * A sensor without a reading is sent with "ctc" -1 and "hrv" false.
     */
    @Override
    protected RemoteTemperatureSensorItem doParseListElement(XmlPullParser parser)
    {
        RemoteTemperatureSensorItem item = new RemoteTemperatureSensorItem();
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDescription(getString(parser, "d", ""));
        item.setCurrentTempConverted(getDouble(parser, "ctc", -1));
        item.setHasRealValue(getBoolean(parser, "hrv", false));
        item.setStepValue(getDouble(parser, "sv", 1));
        item.setUpdateCommandWasSent(getBoolean(parser, "ucws", false));
        item.setTemperatureOutsideOfThreshold(getBoolean(parser, "toot", false));
        item.setPaired(getBoolean(parser, "p", false));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
