package com.lorvirio.alarmmobile.android.feature.lights.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of lights, one attribute-only element per light:
 * {@code <lt did n s sd ll ssd/>} (id, name, state 0 off / 1 on, supports dimming, dimmer level,
 * show dimmer).
 */
public class LightItemListParser extends ArrayListParser<LightItem> {

    private final String mListElementName;

    public LightItemListParser() {
        this("lt");
    }

    public LightItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected LightItem doParseListElement(XmlPullParser parser) {
        LightItem item = new LightItem();
        item.setLightId(getInteger(parser, "did", 0));
        item.setLightName(getString(parser, "n", ""));
        item.setLightState(getInteger(parser, "s", LightItem.LIGHT_STATE_OFF));
        item.setSupportsDimming(getBoolean(parser, "sd", false));
        item.setLightLevel(getInteger(parser, "ll", 0));
        item.setShowDimmer(getBoolean(parser, "ssd", true));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
