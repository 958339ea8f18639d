/*
 * Parses the camera installation info response rooted at "scir". Root attributes add an invite
 * token, ping IP and ping port to the base response fields. Child lists become wireless install
 * commands, a flag-to-enum mapping, Wi-Fi names and two lists of encryption properties. Each list
 * parser is given its item tag name explicitly.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.FlagToEnumMappingListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.StringListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.WirelessCameraInstallCommandListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The response parser for the camera installation info.
 */
public class GetCameraInstallationInfoResponseParser extends BaseResponseParser<GetCameraInstallationInfoResponse> {

    @Override
    protected GetCameraInstallationInfoResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCameraInstallationInfoResponse response = new GetCameraInstallationInfoResponse();

        parseResponse("scir", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(GetCameraInstallationInfoResponse response, XmlPullParser parser) {
        // Calls the base first so the common attributes are read before the three extra ones.
        super.parseAttributes(response, parser);

        response.setInviteToken(getString(parser, "it", ""));
        response.setPingIp(getString(parser, "pi", ""));
        // The port is kept as a string, and all three values default to "" when absent.
        response.setPingPort(getString(parser, "pp", ""));
    }

    @Override
    protected void parseInnerNode(String name, GetCameraInstallationInfoResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        switch (name) {
            case "ccl":
                response.setWirelessCommands(new WirelessCameraInstallCommandListParser().parse(parser));
                break;
            // The container is "etfml" and each mapping item is "etfm".
            case "etfml":
                response.setProvisionEnumToPayloadWildcardMap(
                        new FlagToEnumMappingListParser("etfm").parse(parser));
                break;
            case "wnl":
                // Wi-Fi names arrive as "wni" items inside "wnl".
                response.setWifiNames(new StringListParser("wni").parse(parser));
                break;
            case "ecpl":
                // Container "ecpl" holds "ecp" items; the algorithm list below uses "ecapl" and
                // "ecap" the same way.
                response.setEncryptionPropertiesList(new WirelessEncryptionPropertiesListParser(
                        "ecp").parse(parser));
                break;
            case "ecapl":
                response.setEncryptionAlgorithmPropertiesList(new WirelessEncryptionAlgorithmPropertiesListParser(
                        "ecap").parse(parser));
                break;
            default:
                // Any other child is left to the base handler.
                super.parseInnerNode(name, response, parser);
        }

    }
}
