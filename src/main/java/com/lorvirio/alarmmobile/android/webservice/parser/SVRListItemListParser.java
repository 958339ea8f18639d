/*
 * Collects the SVR entries named "sli" into a list and hands each one to SVRListItemParser, so all
 * per-SVR reading stays in that class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a list of SVRs; each "sli" entry goes through SVRListItemParser.
 */
public class SVRListItemListParser extends ArrayListParser<SVRListItem>
{
    @Override
    protected SVRListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A fresh SVRListItemParser is made for every entry and given the same pull parser.
        return new SVRListItemParser().parse(parser);
    }

    @Override
    protected String getListElementName()
    {
        return "sli";
    }
}
