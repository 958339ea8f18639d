/*
 * Reads the new-user-setup response into a NewUserSetupData object. Attributes of an nusd element
 * fill the geofence center, radius limits, login and commercial flags and street address. An nssl
 * element goes to NotificationSubscriptionListParser for the subscription list, and doParse walks
 * tags until it returns to the depth where it started.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser.NotificationSubscriptionListParser;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewUserSetupDataParser extends BaseParser<NewUserSetupData> {

    @Override
    protected NewUserSetupData doParse(XmlPullParser xpp) throws XmlPullParserException, IOException {
        final NewUserSetupData setupData = new NewUserSetupData();
        // XmlPullParser reports the same depth on an element's start and end tag, so an END_TAG at
        // this depth means the element the parser was on when doParse began has closed; deeper end
        // tags do not stop the loop.
        int startingDepth = xpp.getDepth();

        while (true) {
            int type = xpp.getEventType();

            if (type == XmlPullParser.START_TAG) {
                final String tag = xpp.getName();

                if (tag.equals("nusd")) {
                    parseAttributes(setupData, xpp);
                } else if (tag.equals("nssl")) {
                    setupData.setNotificationSubscriptions(new NotificationSubscriptionListParser().parse(xpp));
                }

            } else if (type == XmlPullParser.END_TAG) {
                if (xpp.getDepth() == startingDepth) {
                    break;
                }
            }
            // nextTag skips whitespace between tags but throws XmlPullParserException on other
            // text, so the body is expected to hold only elements.
            xpp.nextTag();
        }

        return setupData;
    }

    /**
     * The third argument to each BaseParser helper is 0.0 for the coordinates, -1.0 for all three
     * radii and false for both flags.
     */
    protected void parseAttributes(NewUserSetupData setupData, XmlPullParser parser) throws IOException, XmlPullParserException {
        setupData.setGeoFenceLatitude(getDouble(parser, "gfla", 0.0));
        setupData.setGeoFenceLongitude(getDouble(parser, "gflo", 0.0));
        setupData.setMinRadius(getDouble(parser, "minr", -1.0));
        setupData.setDefaultRadius(getDouble(parser, "defr", -1.0));
        setupData.setMaxRadius(getDouble(parser, "maxr", -1.0));
        setupData.setIsPrimaryLogin(getBoolean(parser, "ipl", false));
        setupData.setIsCommercial(getBoolean(parser, "ic", false));
        setupData.setStreetAddress(getString(parser, "sa", ""));
    }
}
