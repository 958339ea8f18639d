/*
 * Reads an install-method group from the attributes of the current start tag only; doParse itself
 * does not move the parser, so any child elements are left for the caller.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallMethodsGroupProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a InstallMethodsGroupProperties.
 */
public class InstallMethodsGroupPropertiesParser extends BaseParser<InstallMethodsGroupProperties> {
    protected InstallMethodsGroupProperties doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        InstallMethodsGroupProperties response = new InstallMethodsGroupProperties();

        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(InstallMethodsGroupProperties response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        response.setLedInstructionImageUrl(getString(parser, "liu", ""));
        // A missing "im" attribute defaults to AP_MODE's value, and a missing LED image URL
        // defaults to "".
        response.setInstallMethod(getInteger(parser, "im",
                InstallationModeEnum.AP_MODE.getValue()));
    }
}
