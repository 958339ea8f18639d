/*
 * Reads one wireless encryption option from the attributes of the current XML element into a
 * WirelessEncryptionProperties. doParse creates the object and fills it through parseAttributes
 * without stepping the parser. Two numeric attributes become enums: "ect" becomes the encryption
 * type and "dfa" becomes the default algorithm.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiEncryptionAlgorithmEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionProperties;
import com.lorvirio.alarmmobile.android.webservice.response.WifiEncryptionTypeEnum;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WirelessEncryptionPropertiesParser extends BaseParser<WirelessEncryptionProperties> {

    @Override
    protected WirelessEncryptionProperties doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        WirelessEncryptionProperties response = new WirelessEncryptionProperties();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(WirelessEncryptionProperties response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setSiteSurveyIdentifier(getString(parser, "ssi", ""));
        response.setPayloadValue(getString(parser, "plv", ""));
        // Both enum reads default to their enum's NONE integer before fromInt converts the number.
        response.setEncryption(WifiEncryptionTypeEnum.fromInt(getInteger(parser, "ect", WifiEncryptionTypeEnum.NONE.getValue())));
        response.setDefaultAlgorithm(WifiEncryptionAlgorithmEnum.fromInt(getInteger(parser, "dfa", WifiEncryptionAlgorithmEnum.NONE.getValue())));
        response.setDisplayName(getString(parser, "dpn", ""));
        // Authentication is treated as not required by default.
        response.setRequireAuth(getBoolean(parser, "ra", false));
    }
}
