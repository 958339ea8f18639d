/*
 * Reads one camera-of-selected-model element. Its own start tag gives the MAC address and error
 * message, and a "cm" child is read as a camera model by CameraModelParser. Like
 * CameraModelParser, it walks tags with nextTag from the element's start tag until the end tag at
 * the starting depth.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a CamerasOfSelectedModel.
 */

public class CamerasOfSelectedModelParser extends BaseParser<CameraOfSelectedModel> {
    private String mListItemName;

    public CamerasOfSelectedModelParser(String listItemName) {
        mListItemName = listItemName;
    }

    protected CameraOfSelectedModel doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CameraOfSelectedModel response = new CameraOfSelectedModel();

        // Depth of the opening tag. Only the end tag at this same depth ends the loop; deeper end
        // tags belong to children.
        int startingDepth = parser.getDepth();

        while (true) {
            int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();

                if (name.equals(mListItemName)) {
                    parseAttributes(response, parser);
                } else if (name.equals("cm")) {
                    // The child parser is given "cm" as its item name, so it takes the model
                    // attributes from this start tag.
                    response.setCameraModel(new CameraModelParser("cm").parse(parser));
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                // When we hit the closing tag for this element, we're done parsing it, so break
                break;
            }

            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(CameraOfSelectedModel response, XmlPullParser parser) {
        // Missing attributes become empty strings, so a camera without an error still gets ""
        // rather than null.
        response.setMacAddress(getString(parser, "ma", ""));
        response.setErrorMessage(getString(parser, "em", ""));
    }
}
