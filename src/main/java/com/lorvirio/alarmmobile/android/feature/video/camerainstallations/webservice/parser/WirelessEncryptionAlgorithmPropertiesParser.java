/*
 * Reads one encryption-algorithm entry from the attributes of the current XML element into a
 * WirelessEncryptionAlgorithmProperties. doParse creates the object and fills it through
 * parseAttributes, and it does not move the parser, so any stepping past the element is left to
 * the caller or base class.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiEncryptionAlgorithmEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionAlgorithmProperties;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessEncryptionAlgorithmPropertiesParser extends BaseParser<WirelessEncryptionAlgorithmProperties> {

    @Override
    protected WirelessEncryptionAlgorithmProperties doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        WirelessEncryptionAlgorithmProperties response = new WirelessEncryptionAlgorithmProperties();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(WirelessEncryptionAlgorithmProperties response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setSiteSurveyIdentifier(getString(parser, "ssi", ""));
        response.setPayloadValue(getString(parser, "plv", ""));

        // The algorithm arrives as an integer, with NONE's value as the default; fromInt converts
        // it to the enum stored on the object.
        final int alg = getInteger(parser, "alg", WifiEncryptionAlgorithmEnum.NONE.getValue());
        response.setAlgorithm(WifiEncryptionAlgorithmEnum.fromInt(alg));
        // The display name, like the two strings above, defaults to empty text.
        response.setDisplayName(getString(parser, "dpn", ""));
    }
}
