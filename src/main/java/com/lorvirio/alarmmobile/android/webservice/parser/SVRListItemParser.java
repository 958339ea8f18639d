/*
 * Turns one SVR list item element from an XmlPullParser stream into an SVRListItem. doParse walks
 * the tags from the current position. It reads the item's own fields from the attributes of any
 * "sli" start tag through parseAttributes. It hands each recognised child list element to its own
 * list parser and stores the result on the same response. It stops at the end tag whose depth
 * equals the depth recorded on entry, so it expects to start on the item's start tag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRListItemParser extends BaseParser<SVRListItem> {

    @Override
    protected SVRListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException{
        SVRListItem response = new SVRListItem();

        // An end tag has the same depth as its start tag. Starting on a start tag at depth 2 means
        // the loop leaves on the matching end tag at depth 2, while nested end tags at depth 3 or
        // more fall through and the loop keeps going.
        int startingDepth = parser.getDepth();
        loop: while (true) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Unlisted tag names are ignored, but nextTag still visits their child tags,
                    // so a listed name nested inside an unknown element is still matched.
                    switch (name) {
                        case "sli":
                            parseAttributes(response, parser);
                            break;
                        case "ac":
                            // Each child list gets a fresh parser that reads from the same shared
                            // XmlPullParser, so the loop's nextTag call continues from wherever
                            // that parser leaves the cursor.
                            response.setAssociatedCameras(new AssociatedCameraListItemListParser().parse(parser));
                            break;
                        case "ptp":
                            response.setPanTiltPresets(new PanTiltPresetsListParser().parse(parser));
                            break;
                        case "ptpi":
                            response.setPanTiltPresetItems(new PanTiltPresetListParser().parse(parser));
                            break;
                        case "puem":
                            response.setDynamicPlaybackUrlEnumToFormatStringMapping(new SVRDynamicPlaybackUrlFormatStringMapListParser().parse(parser));
                            break;
                        case "sps":
                            response.setSupportedPlaybackSpeeds(new SVRSupportedPlaybackSpeedListParser().parse(parser));
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getDepth() == startingDepth) {
                        break loop;
                    }
                    break;
            }
            // nextTag moves to the next start or end tag and skips whitespace-only text;
            // non-whitespace text or other events make it throw XmlPullParserException, which
            // propagates to the caller.
            parser.nextTag();
        }

        return response;
    }

    /**
     * Fields are read by short key from the current tag, each call given its own fallback
     * argument: strings get "", flags get false, while "did" gets -1, "vfdm" 3000 and "pts" 0.
     */
    protected void parseAttributes(SVRListItem response, XmlPullParser parser) {
        response.setMacAddress(getString(parser, "ma", ""));
        response.setCameraDescription(getString(parser, "cd", ""));
        response.setSupportsPanTilt(getBoolean(parser, "spt", false));
        response.setLocalEndpoint(getString(parser, "le", ""));
        response.setPublicEndpoint(getString(parser, "pe", ""));
        response.setVpnEndpoint(getString(parser, "ve", ""));
        response.setLogin(getString(parser, "l", ""));
        response.setPassword(getString(parser, "p", ""));
        response.setLocalConnectionMayWork(getBoolean(parser, "lcmw", false));
        response.setSupportsRecordNow(getBoolean(parser, "srn", false));
        response.setSupportsCenterCamera(getBoolean(parser, "scc", false));
        response.setSvrId(getString(parser, "sid", ""));
        response.setCameraSessionToken(getString(parser, "cst", ""));
        response.setInstallDate(getString(parser, "ind", ""));
        response.setRtspEndpoint(getString(parser, "re", ""));
        response.setResponding(getBoolean(parser, "ir", false));
        response.setDeviceId(getInteger(parser, "did", -1));
        response.setCameraSessionTokenExpirationTimeUtc(getString(parser, "cstet", ""));
        response.setPlaybackUrlDateTimeFormat(getString(parser, "pudtf", ""));
        response.setPlaybackUrlTimeZoneInfo(getString(parser, "putz", ""));
        response.setDirectConnectionMayWork(getBoolean(parser, "dcmw", false));
        response.setRtspDirectEndpoint(getString(parser, "dre", ""));
        response.setVpnRtspEndpoint(getString(parser, "vre", ""));
        response.setVpnForcedDelayMs(getInteger(parser, "vfdm", 3000));
        response.setTruncateTimeline(getBoolean(parser, "tt", false));
        response.setProcessingTimeSeconds(getInteger(parser, "pts", 0));
    }
}
