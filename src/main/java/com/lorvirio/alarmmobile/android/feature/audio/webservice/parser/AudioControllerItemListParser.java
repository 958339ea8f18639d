/*
 * Builds each AudioControllerItem from the entry's "did" and "cid" attributes alone. The
 * ArrayListParser base picks which elements are entries by asking getListElementName, and it hands
 * each one to doParseListElement.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of audio controllers, one attribute-only element per controller. The entry name is
 * chosen per list.
 */
public class AudioControllerItemListParser extends ArrayListParser<AudioControllerItem> {

    private final String mListElementName;

    public AudioControllerItemListParser() {
        // Lists that name no entry element read entries called "ac".
        this("ac");
    }

    public AudioControllerItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected AudioControllerItem doParseListElement(XmlPullParser parser) {
        AudioControllerItem item = new AudioControllerItem();
        item.setId(getInteger(parser, "did", 0));
        // The customer id is given -1 as its default, while the device id is given 0.
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
