/*
 * Builds an InstallingCamera from one XML element and its children by walking tags with an
 * XmlPullParser. The attributes of the element named by the constructor fill the camera's own
 * fields through parseAttributes. A "cli" child goes to CameraListItemParser and a "piss" child to
 * PostInstallationStepsListParser, and each of these reads its subtree from the same shared
 * parser. The loop returns once it reaches the end tag at the depth where it started.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallingCamera;
import com.lorvirio.alarmmobile.android.webservice.parser.CameraListItemParser;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InstallingCameraParser extends BaseParser<InstallingCamera> {
    /**
     * Name of the tag whose attributes hold the camera's own fields; it is compared against every
     * start tag the loop meets.
     */
    private String mListItemName;

    public InstallingCameraParser(String listElementName) {
        mListItemName = listElementName;
    }

    @Override
    protected InstallingCamera doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        InstallingCamera installingCamera = new InstallingCamera();

        // A start tag and its matching end tag report the same depth, so equality later marks the
        // close of this element and nested end tags are passed over.
        int startingDepth = parser.getDepth();
        do {
            int event = parser.getEventType();
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals(mListItemName)) {
                        parseAttributes(installingCamera, parser);
                    } else if (name.equals("cli")) {
                        installingCamera.setCameraListItem(new CameraListItemParser("cli").parse(parser));
                    } else if (name.equals("piss")) {
                        installingCamera.setPostInstallationSteps(new PostInstallationStepsListParser("pis").parse(parser));
                    }
                    break;
                case XmlPullParser.END_TAG: {
                    if (parser.getDepth() == startingDepth) {
                        return installingCamera;
                    }
                }
            }

            // nextTag skips whitespace-only text and stops on the next start or end tag; any other
            // content between tags makes it throw XmlPullParserException.
            parser.nextTag();
        } while (true);
    }

    /**
     * Each getter is given a default: false for the two flags, 0 for progress and an empty string
     * for the text fields.
     */
    protected void parseAttributes(InstallingCamera response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setInstalledFinished(getBoolean(parser, "iif", false));
        response.setInstallSuccess(getBoolean(parser, "iis", false));
        response.setProgress(getInteger(parser, "p", 0));
        response.setDeviceName(getString(parser, "dn", ""));
        response.setIdentifier(getString(parser, "id", ""));
        response.setModelName(getString(parser, "mn", ""));
        response.setStatusMessage(getString(parser, "sm", ""));
    }
}
