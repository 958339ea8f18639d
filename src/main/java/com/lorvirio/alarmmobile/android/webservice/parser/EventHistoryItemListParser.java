package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of history events. Each entry is one element whose attributes hold the event: "d"
 * the GMT date, "et" the event type id, "es" the source, "ed" the description, "did" the device
 * id, "dt" the device type, "dd" the device description and "c" the comment. The entry name is
 * chosen per list, so every list of events can share this parser.
 */
public class EventHistoryItemListParser extends ArrayListParser<EventHistoryItem>
{
    private final String mListElementName;

    public EventHistoryItemListParser()
    {
        this("ehi");
    }

    public EventHistoryItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected EventHistoryItem doParseListElement(XmlPullParser parser)
    {
        EventHistoryItem item = new EventHistoryItem();
        item.setEventDate(getString(parser, "d", ""));
        item.setEventTypeId(getInteger(parser, "et", 0));
        item.setEventSource(getString(parser, "es", ""));
        item.setEventDescription(getString(parser, "ed", ""));
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDeviceType(getInteger(parser, "dt", 0));
        item.setDeviceDescription(getString(parser, "dd", ""));
        item.setEventComment(getString(parser, "c", ""));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
