/*
 * Holds the scanning loop that every list parser here shares; a subclass supplies only the entry
 * name and how one entry becomes an item.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a list element: starts on its start tag, parses each child named getListElementName()
 * and ends on the list's end tag.
 */
public abstract class ArrayListParser<T> extends BaseParser<ArrayList<T>>
{
    @Override
    protected ArrayList<T> doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ArrayList<T> list = new ArrayList<>();
        // Taken on the list's start tag, so an END_TAG at this depth closes the list; only direct
        // children at depth + 1 with the entry name become items, and same-named tags nested
        // deeper are ignored.
        int depth = parser.getDepth();
        int eventType;
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT)
        {
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)
            {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() == depth + 1
                    && getListElementName().equals(parser.getName()))
            {
                // The element parser may stay on the entry's start tag or read to its end tag;
                // either works, as anything left inside the entry lies below depth + 1.
                list.add(doParseListElement(parser));
            }
        }
        // An empty list element gives an empty list, never null.
        return list;
    }

    protected abstract T doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException;

    protected abstract String getListElementName();
}
