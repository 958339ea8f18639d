package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the preset items ("ptpi"): one "pp" entry per preset with its id ("id"), name ("n") and
 * whether it is an enhanced preset ("iep").
 */
public class PanTiltPresetListParser extends ArrayListParser<PanTiltPreset>
{
    @Override
    protected PanTiltPreset doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        PanTiltPreset preset = new PanTiltPreset();
        preset.setPresetId(getInteger(parser, "id", 0));
        preset.setPresetName(getString(parser, "n", ""));
        preset.setIsEnhancedPreset(getBoolean(parser, "iep", false));
        return preset;
    }

    @Override
    protected String getListElementName()
    {
        return "pp";
    }
}
