/*
 * Adapts ArrayListParser to wireless encryption entries: it reports the configured element name
 * and reads a list element with a WirelessEncryptionPropertiesParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionProperties;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessEncryptionPropertiesListParser extends ArrayListParser<WirelessEncryptionProperties> {

    private String mListElementName;

    public WirelessEncryptionPropertiesListParser(String elementName) {
        mListElementName = elementName;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected WirelessEncryptionProperties doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The item parser is built without a name and reads only the attributes of the element it
        // is positioned on.
        return new WirelessEncryptionPropertiesParser().parse(parser);
    }
}
