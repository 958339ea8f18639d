package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the playback URL placeholders of an SVR ("puem"): one "pue" entry per placeholder with
 * the value it stands for ("k": 1 start time, 2 end time, 3 speed) and its text in the URL ("fs").
 */
public class SVRDynamicPlaybackUrlFormatStringMapListParser extends ArrayListParser<SVRDynamicPlaybackUrlFormatStringMap>
{
    @Override
    protected SVRDynamicPlaybackUrlFormatStringMap doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SVRDynamicPlaybackUrlFormatStringMap item = new SVRDynamicPlaybackUrlFormatStringMap();
        item.setPlaybackUrlEnumKey(SVRDynamicPlaybackUrlFormatStringMap.SVRDynamicPlaybackUrlEnum.fromInt(getInteger(parser, "k", 0)));
        item.setPlaybackUrlEnumFormatString(getString(parser, "fs", ""));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return "pue";
    }
}
