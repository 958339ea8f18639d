/*
 * Builds one camera in a single pass: attributes are read while the cursor is still on the start
 * tag, then direct children are walked and the two preset lists are handed to their own parsers.
 * Depth tracking keeps nested and unknown elements from ending the walk early. The item name must
 * equal the element the caller matched, or no attribute is read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.CameraVolumeInformation;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a CameraListItem from the element the parser is on: its attributes, then the preset
 * lists nested under it ("ptp" preset names, "ptpi" preset items). Ends on the element's end tag.
 * Attribute names shared with the SVR entry ("sli") mean the same here.
 */
public class CameraListItemParser extends BaseParser<CameraListItem>
{
    /**
     * Compared with the current tag name before any attribute is read.
     */
    private final String mItemName;

    public CameraListItemParser(String itemName)
    {
        mItemName = itemName;
    }

    @Override
    protected CameraListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        CameraListItem camera = new CameraListItem();

        // On a mismatch no setter runs, yet the children below are still scanned for presets.
        if (mItemName.equals(parser.getName()))
        {
            parseAttributes(camera, parser);
        }

        // E.g. a camera at depth 3: its close tag at depth 3 ends the loop, preset lists start at
        // depth 4, and their entries at depth 5 are left to the preset parsers.
        int depth = parser.getDepth();
        int eventType;
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT)
        {
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)
            {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() == depth + 1)
            {
                switch (parser.getName())
                {
                    case "ptp":
                        // The preset parser takes the cursor on the list's start tag; whatever it
                        // leaves unread inside that list lies below depth + 1 and is ignored here.
                        camera.setPanTiltPresets(new PanTiltPresetsListParser().parse(parser));
                        break;
                    case "ptpi":
                        camera.setPanTiltPresetItems(new PanTiltPresetListParser().parse(parser));
                        break;
                    // Unknown children are skipped; their contents pass by as deeper events.
                    default:
                        break;
                }
            }
        }

        // Also returned as built so far if the document ends before the close tag.
        return camera;
    }

    /**
     * Missing attributes give empty strings, false, -1 for the device id, 3000 ms for the VPN
     * delay and a speaker volume range of 0 to 10 with 5 as default.
     */
    protected void parseAttributes(CameraListItem camera, XmlPullParser parser)
    {
        camera.setMacAddress(getString(parser, "ma", ""));
        camera.setCameraDescription(getString(parser, "cd", ""));
        camera.setDeviceId(getInteger(parser, "did", -1));
        camera.setLogin(getString(parser, "l", ""));
        camera.setPassword(getString(parser, "p", ""));
        camera.setStreamConnectionType(getInteger(parser, "sct", 0));

        // Every capability flag defaults to false, so a reply without it leaves that feature off.
        camera.setSupportsPanTilt(getBoolean(parser, "spt", false));
        camera.setSupportsRecordNow(getBoolean(parser, "srn", false));
        camera.setSupportsCenterCamera(getBoolean(parser, "scc", false));
        camera.setSupportsRtspStreaming(getBoolean(parser, "srs", false));
        camera.setSupportsMJpegStreaming(getBoolean(parser, "sms", false));
        camera.setSupportsMobileResolutionCommands(getBoolean(parser, "smrc", false));
        camera.setSupportsDownStreamAudio(getBoolean(parser, "sdsa", false));
        camera.setSupportsUpstreamAudio(getBoolean(parser, "susa", false));
        camera.setSupportsEnhancedMode(getBoolean(parser, "sem", false));
        // Threshold read as a double, 0 when missing.
        camera.setEnhancedModeZoomThreshold(getDouble(parser, "emzt", 0));
        camera.setIsInEnhancedMode(getBoolean(parser, "iem", false));
        camera.setSupportsSeasonalOverlay(getBoolean(parser, "sso", false));

        // MJPEG endpoints
        camera.setLocalEndpoint(getString(parser, "le", ""));
        camera.setPublicEndpoint(getString(parser, "pe", ""));
        camera.setVpnEndpoint(getString(parser, "ve", ""));
        camera.setDirectEndpoint(getString(parser, "de", ""));
        camera.setLocalConnectionMayWork(getBoolean(parser, "lcmw", false));
        camera.setDirectConnectionMayWork(getBoolean(parser, "dcmw", false));

        // RTSP endpoints; the VPN one is reached with the camera session token
        camera.setLocalRtspEndpoint(getString(parser, "lre", ""));
        camera.setPublicRtspEndpoint(getString(parser, "pre", ""));
        camera.setVpnRtspEndpoint(getString(parser, "vre", ""));
        camera.setRtspDirectEndpoint(getString(parser, "dre", ""));
        camera.setCameraSessionToken(getString(parser, "cst", ""));
        // Kept as raw text; nothing here parses or checks the expiry.
        camera.setCameraSessionTokenExpirationTimeUtc(getString(parser, "cstet", ""));
        camera.setVpnForcedDelayMs(getInteger(parser, "vfdm", 3000));

        // Two-way audio: upstream endpoints and the camera speaker's volume range
        camera.setLocalUpstreamAudioEndpoint(getString(parser, "luae", ""));
        camera.setPublicUpstreamAudioEndpoint(getString(parser, "puae", ""));
        camera.setVpnUpstreamAudioEndpoint(getString(parser, "vuae", ""));
        camera.setDirectUpstreamAudioEndpoint(getString(parser, "duae", ""));
        // Arguments run minimum, maximum, default; the three are not checked against each other
        // here, so the values pass through as sent.
        camera.setDefaultUpstreamAudioVolume(new CameraVolumeInformation(
                (float) getDouble(parser, "uavmin", 0),
                (float) getDouble(parser, "uavmax", 10),
                (float) getDouble(parser, "uavd", 5)));
    }
}
