package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of scenes: {@code <acs id n/>} (id, name).
 * The entry name is chosen per list.
 */
public class ActionSetListParser extends ArrayListParser<ActionSet>
{
    private final String mListElementName;

    public ActionSetListParser()
    {
        this("acs");
    }

    public ActionSetListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected ActionSet doParseListElement(XmlPullParser parser)
    {
        ActionSet item = new ActionSet();
        item.setActionSetId(getInteger(parser, "id", 0));
        item.setActionSetName(getString(parser, "n", ""));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
