/*
 * Turns each "hvdd" element of a home-view poll reply into a HomeViewDataItem that holds only a
 * device id and a customer id. The two overrides give the inherited list parsing the entry element
 * name and a way to build one item per entry.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.homeview.webservice.response.HomeViewDataItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the devices whose home-view data changed, one attribute-only "hvdd" element per device.
 */
public class HomeViewDataItemListParser extends ArrayListParser<HomeViewDataItem> {

    @Override
    protected HomeViewDataItem doParseListElement(XmlPullParser parser) {
        HomeViewDataItem item = new HomeViewDataItem();
        // A missing did is read as 0 and a missing cid as -1, so an absent customer id stays apart
        // from a real customer id of 0.
        item.setId(getInteger(parser, "did", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "hvdd";
    }
}
