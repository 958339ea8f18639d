/*
 * Parses a list of cameras of a selected model whose items are "cosmi" elements, each read by a
 * CamerasOfSelectedModelParser given that tag name.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of Cameras of selected model.
 */
public class CamerasOfSelectedModelListParser extends ArrayListParser<CameraOfSelectedModel> {
    /**
     * Used both to find list items and as the item name the element parser matches for attributes.
     */
    private String mListElementName = "cosmi";

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected CameraOfSelectedModel doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new element parser is created for each list item.
        return new CamerasOfSelectedModelParser(mListElementName).parse(parser);
    }

}
