package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WaterValveItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of water valves, one attribute-only element per valve. The entry name is chosen per
 * list.
 */
public class WaterValveItemListParser extends ArrayListParser<WaterValveItem>
{
    private final String mListElementName;

    public WaterValveItemListParser()
    {
        this("wv");
    }

    public WaterValveItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected WaterValveItem doParseListElement(XmlPullParser parser)
    {
        WaterValveItem item = new WaterValveItem();
        item.setId(getInteger(parser, "did", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
