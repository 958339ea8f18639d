/*
 * Adapts ArrayListParser to encryption-algorithm entries: it reports the configured element name
 * and reads a list element with a WirelessEncryptionAlgorithmPropertiesParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionAlgorithmProperties;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessEncryptionAlgorithmPropertiesListParser extends ArrayListParser<WirelessEncryptionAlgorithmProperties> {

    private String mListElementName;

    public WirelessEncryptionAlgorithmPropertiesListParser(String elementName) {
        mListElementName = elementName;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected WirelessEncryptionAlgorithmProperties doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The item parser takes no element name; it reads only the attributes of whichever element
        // the parser is on.
        return new WirelessEncryptionAlgorithmPropertiesParser().parse(parser);
    }
}
