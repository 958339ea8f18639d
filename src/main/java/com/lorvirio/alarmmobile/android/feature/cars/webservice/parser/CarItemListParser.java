/*
 * Builds each CarItem from the entry's "did" and "cid" attributes alone. The ArrayListParser base
 * chooses entries by getListElementName and hands each one to doParseListElement.
 */
package com.lorvirio.alarmmobile.android.feature.cars.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of cars, one attribute-only element per car. The entry name is chosen per list.
 */
public class CarItemListParser extends ArrayListParser<CarItem> {

    private final String mListElementName;

    public CarItemListParser() {
        // Entries default to elements called "c".
        this("c");
    }

    public CarItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected CarItem doParseListElement(XmlPullParser parser) {
        CarItem item = new CarItem();
        item.setId(getInteger(parser, "did", 0));
        // The defaults differ: 0 for the device id and -1 for the customer.
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
