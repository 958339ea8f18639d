package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of garage doors, one attribute-only element per door. The entry name is chosen per
 * list, so the door list and the UberPoll garage lists share this parser.
 */
public class GarageDoorItemListParser extends ArrayListParser<GarageDoorItem> {

    private final String mListElementName;

    public GarageDoorItemListParser() {
        this("gd");
    }

    public GarageDoorItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected GarageDoorItem doParseListElement(XmlPullParser parser) {
        GarageDoorItem item = new GarageDoorItem();
        item.setId(getInteger(parser, "did", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        // GarageDoorItem.equals compares names, so the name is never left null.
        item.setGarageDoorName(getString(parser, "n", ""));
        item.setGarageDoorStatus(getInteger(parser, "s", 0));
        item.setSupportsRemoteControl(getBoolean(parser, "src", false));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
