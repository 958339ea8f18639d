/*
 * Maps each element of a timed-out existence-check list to an item holding its device and customer
 * ids. There is no no-argument constructor, so the caller always supplies the element name.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.TimedOutExistenceCheckPollingResponse;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the controllers whose existence check timed out, one attribute-only element each.
 */
public class TimedOutExistenceCheckPollingResponseListParser extends ArrayListParser<TimedOutExistenceCheckPollingResponse>
{
    private final String mListElementName;

    public TimedOutExistenceCheckPollingResponseListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected TimedOutExistenceCheckPollingResponse doParseListElement(XmlPullParser parser)
    {
        TimedOutExistenceCheckPollingResponse item = new TimedOutExistenceCheckPollingResponse();
        item.setId(getInteger(parser, "did", 0));
        // A missing customer id reads as -1, and a missing device id as 0.
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
