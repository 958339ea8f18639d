package com.lorvirio.alarmmobile.android.webservice.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a list of text elements, such as the wireless network names ("wni").
 */
public class StringListParser extends ArrayListParser<String>
{
    private String mItemName;

    public StringListParser(String itemName)
    {
        mItemName = itemName;
    }

    @Override
    protected String doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return parser.nextText();
    }

    @Override
    protected String getListElementName()
    {
        return mItemName;
    }
}
