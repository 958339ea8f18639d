/*
 * Parses a list of install-method groups whose items are "imgp" elements, each read by
 * InstallMethodsGroupPropertiesParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallMethodsGroupProperties;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of InstallMethodsGroupProperties.
 */
public class InstallMethodsGroupPropertiesListParser extends ArrayListParser<InstallMethodsGroupProperties> {
    @Override
    protected String getListElementName() {
        return "imgp";
    }

    @Override
    protected InstallMethodsGroupProperties doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new element parser is created for each item.
        return new InstallMethodsGroupPropertiesParser().parse(parser);
    }
}
