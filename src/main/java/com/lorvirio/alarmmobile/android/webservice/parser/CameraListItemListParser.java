/*
 * Lets one camera parser serve lists whose entries use different element names; the constructor's
 * name selects the children and is handed to CameraListItemParser, which reads attributes only
 * from an element of that name.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a list of cameras; each entry (by default "cli") goes through CameraListItemParser.
 */
public class CameraListItemListParser extends ArrayListParser<CameraListItem>
{
    private final String mListElementName;

    public CameraListItemListParser()
    {
        this("cli");
    }

    public CameraListItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected CameraListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new item parser for each entry; it reads through the entry's close tag, taking the
        // nested presets with it.
        return new CameraListItemParser(mListElementName).parse(parser);
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
