package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WaterSensorItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of water sensors: {@code <ws did d s/>} (device id, description, 0 dry / 1 wet).
 * The entry name is chosen per list.
 */
public class WaterSensorItemListParser extends ArrayListParser<WaterSensorItem>
{
    private final String mListElementName;

    public WaterSensorItemListParser()
    {
        this("ws");
    }

    public WaterSensorItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected WaterSensorItem doParseListElement(XmlPullParser parser)
    {
        WaterSensorItem item = new WaterSensorItem();
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDescription(getString(parser, "d", ""));
        item.setStatus(getInteger(parser, "s", WaterSensorItem.STATUS_DRY));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
