/*
 * Adapts ArrayListParser to post-installation steps: it reports the configured element name to the
 * base class and builds a PostInstallationStepParser to read a list element.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PostInstallationStepsListParser extends ArrayListParser<PostInstallationStep> {

    private String mListElementName;

    public PostInstallationStepsListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected PostInstallationStep doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The list's element name is forwarded, so the item parser recognises the step tag by that
        // same name; InstallingCameraParser passes "pis".
        return new PostInstallationStepParser(mListElementName).parse(parser);
    }
}
