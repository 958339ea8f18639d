package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the playback speeds of an SVR ("sps"): one "sp" entry per speed with its multiplier ("v")
 * and the text that stands for it in the playback URL ("r").
 */
public class SVRSupportedPlaybackSpeedListParser extends ArrayListParser<SVRSupportedPlaybackSpeed>
{
    @Override
    protected SVRSupportedPlaybackSpeed doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SVRSupportedPlaybackSpeed speed = new SVRSupportedPlaybackSpeed();
        speed.setSpeedValue(getInteger(parser, "v", 1));
        speed.setRepresentation(getString(parser, "r", ""));
        return speed;
    }

    @Override
    protected String getListElementName()
    {
        return "sp";
    }
}
