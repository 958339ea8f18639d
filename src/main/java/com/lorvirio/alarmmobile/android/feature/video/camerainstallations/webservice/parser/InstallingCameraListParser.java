/*
 * Parses a list of installing cameras whose items are "ic" elements, each read by an
 * InstallingCameraParser given that tag name. GetCameraInstallationProgressParser uses it for its
 * "ics" child.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallingCamera;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of Installing Cameras.
 */
public class InstallingCameraListParser extends ArrayListParser<InstallingCamera> {
    /**
     * Marks the list items and is passed to InstallingCameraParser as the tag that holds each
     * camera's attributes.
     */
    private String mListElementName = "ic";

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected InstallingCamera doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new element parser is created for each item.
        return new InstallingCameraParser(mListElementName).parse(parser);
    }
}
