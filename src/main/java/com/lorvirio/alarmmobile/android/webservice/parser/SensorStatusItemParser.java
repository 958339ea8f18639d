/*
 * Builds one SensorStatusItem from the attributes of the current element alone; doParse reads no
 * child elements and makes no next or nextTag call itself.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SensorStatusItemParser extends BaseParser<SensorStatusItem>{

    @Override
    protected SensorStatusItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SensorStatusItem response = new SensorStatusItem();

        parseAttributes(response, parser);

        return response;
    }


    /**
     * Each attribute is looked up by short key with a fallback argument. "cid" falls back to -1,
     * the other integers ("pid", "dt", "ds", "did") to 0, the strings to "" and the flags to
     * false. "did" falls back to 0 here but to -1 in SVRListItemParser.
     */
    protected void parseAttributes(SensorStatusItem response, XmlPullParser parser) {
        response.setCustomerId(getInteger(parser, "cid", -1));
        response.setPartitionDeviceId(getInteger(parser, "pid", 0));
        response.setDeviceType(getInteger(parser, "dt", 0));
        response.setDeviceStatus(getInteger(parser, "ds", 0));
        response.setDeviceName(getString(parser, "dn", ""));
        response.setPrimaryDeviceStatusText(getString(parser, "dst", ""));
        response.setSecondaryDeviceStatusText(getString(parser, "sdsd", ""));
        response.setDeviceId(getInteger(parser, "did", 0));
        response.setSupportsBypass(getBoolean(parser, "sb", false));
        response.setIsSensorBypassed(getBoolean(parser, "isbp", false));
        response.setIsOpenClosedAndSAMEnabledSensor(getBoolean(parser, "iosames", false));
        response.setSensorSupportsImmediateBypassing(getBoolean(parser, "ssib", false));
    }
}
