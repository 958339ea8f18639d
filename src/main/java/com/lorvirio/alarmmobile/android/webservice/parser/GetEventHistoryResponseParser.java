package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetEventHistoryResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetEventHistory: root "gehr" holding the list "ehl" of events "ehi", newest
 * first. A reply without the list gives an empty history, never a null one.
 */
public class GetEventHistoryResponseParser extends BaseResponseParser<GetEventHistoryResponse>
{
    @Override
    protected GetEventHistoryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetEventHistoryResponse response = new GetEventHistoryResponse();
        response.setHistoryItems(new ArrayList<EventHistoryItem>());
        parseResponse("gehr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetEventHistoryResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("ehl".equals(name))
        {
            response.setHistoryItems(new EventHistoryItemListParser().parse(parser));
        }
    }
}
