/*
 * Parses a list of sensor status items whose element name is chosen per instance, handing every
 * element to a fresh SensorStatusItemParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SensorStatusItemListParser extends ArrayListParser<SensorStatusItem> {

    //This can be changed to support other lists of ocbs, but should default to 'ocbs'
    private String mListElementName;

    public SensorStatusItemListParser() {
        mListElementName = "ocbs";
    }

    /**
     * Used for lists under other names, such as the bypass command lists in the poll response
     * parser.
     */
    public SensorStatusItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected SensorStatusItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser is built for every element and reads from the shared XmlPullParser.
        return new SensorStatusItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
