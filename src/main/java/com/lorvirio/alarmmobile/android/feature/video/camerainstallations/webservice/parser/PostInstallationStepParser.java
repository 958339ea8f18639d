/*
 * Turns one post-installation step element into a concrete PostInstallationStep. It walks tags
 * from the starting element to its matching end tag. On the tag named by the constructor it reads
 * the numeric "pist" and "wvi" attributes, converts them to enums and lets
 * PostInstallationStepFactory pick the step type. If no such tag is met, the result stays a
 * PostInstallationStepUnknown.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.PostInstallationStepTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStepFactory;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStepUnknown;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PostInstallationStepParser extends BaseParser<PostInstallationStep> {
    private String mListItemName;

    public PostInstallationStepParser(String listItemName) {
        mListItemName = listItemName;
    }

    @Override
    protected PostInstallationStep doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Starting with the unknown step means a non-null object is returned even when no matching
        // tag appears before the closing tag.
        PostInstallationStep response = new PostInstallationStepUnknown();
        int startingDepth = parser.getDepth();
        do {
            int event = parser.getEventType();
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals(mListItemName)) {
                        // The "pist" read defaults to the integer of
                        // PostInstallationStepTypeEnum.Unknown, and the "wvi" read below defaults
                        // to that of WebViewItemEnum.NOT_SET.
                        PostInstallationStepTypeEnum postInstallationStepType = PostInstallationStepTypeEnum.fromPostInstallationStepId(getInteger(parser, "pist", PostInstallationStepTypeEnum.Unknown.getValue()));
                        WebViewItemEnum webViewItem = WebViewItemEnum.fromInt(getInteger(parser, "wvi", WebViewItemEnum.NOT_SET.getValue()));
                        PostInstallationStepFactory factory = new PostInstallationStepFactory();
                        // If several matching tags appear before the closing tag, each replaces
                        // the previous result, so the last one wins.
                        response = factory.createPostInstallationStep(postInstallationStepType, webViewItem);
                    }
                    break;
                case XmlPullParser.END_TAG: {
                    // Equal depth identifies the end tag that closes the element where parsing
                    // began; deeper end tags fall through to nextTag.
                    if (parser.getDepth() == startingDepth) {
                        return response;
                    }
                }
            }

            parser.nextTag();
        } while (true);
    }
}
