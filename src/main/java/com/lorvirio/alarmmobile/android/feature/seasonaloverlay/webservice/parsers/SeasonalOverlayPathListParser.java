/*
 * Parses a list of overlay path entries by giving the inherited ArrayListParser the element name
 * "sops" and handing each element to a new SeasonalOverlayPathParser.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.SeasonalOverlayPath;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeasonalOverlayPathListParser extends ArrayListParser<SeasonalOverlayPath> {
    @Override
    protected String getListElementName() {
        return "sops";
    }

    @Override
    protected SeasonalOverlayPath doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser per element means no state carries over from one entry to the next.
        return new SeasonalOverlayPathParser().parse(parser);
    }
}
