/*
 * Reads one camera model element from a pull parser. The start tag named at construction supplies
 * model name, image URL, camera type and device type. A nested "imgps" element is handed to
 * InstallMethodsGroupPropertiesListParser. The loop starts on the element's start tag and steps
 * tag by tag with nextTag until it reaches the end tag at the starting depth.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a CameraModel.
 */
public class CameraModelParser extends BaseParser<CameraModel> {
    /**
     * Tag name that carries the model attributes. It differs by caller: "cmi" for list items and
     * "cm" for a single child of a camera-of-selected-model element.
     */
    private String mListItemName;

    public CameraModelParser(String listItemName) {
        mListItemName = listItemName;
    }

    protected CameraModel doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CameraModel response = new CameraModel();

        // An element's end tag is reported at the same depth as its start tag, while nested end
        // tags are deeper, so only this element's own close stops the loop.
        int startingDepth = parser.getDepth();

        while (true) {
            int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();

                // Any start tag with the item name writes its attributes into the same response,
                // including one nested deeper.
                if (name.equals(mListItemName)) {
                    parseAttributes(response, parser);
                } else {
                    // Tags other than "imgps" are ignored, but nextTag still steps into them, so
                    // their children are visited and matched by name too.
                    switch (name) {
                        case "imgps":
                            response.setInstallMethodsGroupPropertiesList(new InstallMethodsGroupPropertiesListParser().parse(parser));
                            break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                // When we hit the closing tag for this element, we're done parsing it, so break
                break;
            }

            // nextTag skips whitespace-only text; under XmlPullParser rules it throws if it meets
            // other text content.
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(CameraModel response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Missing attributes fall back to empty strings for name and URL and 0 for the two integer
        // codes.
        response.setModelName(getAttributeValue(parser, null, "mn", ""));
        response.setImageUrl(getAttributeValue(parser, null, "iu", ""));
        response.setCameraType(getInteger(parser, "ct", 0));
        response.setVideoDeviceTypeEnum(getInteger(parser, "dt", 0));
    }
}
