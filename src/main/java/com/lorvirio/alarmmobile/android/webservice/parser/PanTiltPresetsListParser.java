package com.lorvirio.alarmmobile.android.webservice.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the older list of preset names ("ptp"): one "p" entry per preset, with the name in its
 * "n" attribute.
 */
public class PanTiltPresetsListParser extends ArrayListParser<String>
{
    @Override
    protected String doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return getString(parser, "n", "");
    }

    @Override
    protected String getListElementName()
    {
        return "p";
    }
}
