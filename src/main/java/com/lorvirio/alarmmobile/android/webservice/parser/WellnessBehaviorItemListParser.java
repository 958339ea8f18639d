package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WellnessBehaviorItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of wellness behaviors: {@code <wb id d/>} (id, description).
 * The entry name is chosen per list.
 */
public class WellnessBehaviorItemListParser extends ArrayListParser<WellnessBehaviorItem>
{
    private final String mListElementName;

    public WellnessBehaviorItemListParser()
    {
        this("wb");
    }

    public WellnessBehaviorItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected WellnessBehaviorItem doParseListElement(XmlPullParser parser)
    {
        WellnessBehaviorItem item = new WellnessBehaviorItem();
        item.setBehaviorId(getInteger(parser, "id", 0));
        item.setDescription(getString(parser, "d", ""));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
