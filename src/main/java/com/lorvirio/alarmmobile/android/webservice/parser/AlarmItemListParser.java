package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an alarm list ("ail") of items &lt;ai did="sensor id" dn="sensor name" at="alarm type"/&gt;.
 * "did" and "dn" have the meaning they have on sensor items ("ocbs").
 */
public class AlarmItemListParser extends ArrayListParser<AlarmItem>
{
    @Override
    protected AlarmItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        AlarmItem item = new AlarmItem();
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDeviceName(getString(parser, "dn", ""));
        item.setAlarmType(getInteger(parser, "at", 0));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return "ai";
    }
}
