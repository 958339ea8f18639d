package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SumpPumpItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of sump pumps: {@code <sp did d s/>} (device id, description, 0 normal / 1 alarm).
 * The entry name is chosen per list.
 */
public class SumpPumpItemListParser extends ArrayListParser<SumpPumpItem>
{
    private final String mListElementName;

    public SumpPumpItemListParser()
    {
        this("sp");
    }

    public SumpPumpItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected SumpPumpItem doParseListElement(XmlPullParser parser)
    {
        SumpPumpItem item = new SumpPumpItem();
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDescription(getString(parser, "d", ""));
        item.setStatus(getInteger(parser, "s", SumpPumpItem.STATUS_NORMAL));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
