/*
 * Parses a list of camera models whose items are "cmi" elements, handing each item to a
 * CameraModelParser given the same tag name.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of Camera Models.
 */
public class CameraModelsListParser extends ArrayListParser<CameraModel> {
    /**
     * The same name both marks the list items and tells CameraModelParser which start tag holds a
     * model's attributes.
     */
    private String mListElementName = "cmi";

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected CameraModel doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new CameraModelParser is created for each list item.
        return new CameraModelParser(mListElementName).parse(parser);
    }

}
