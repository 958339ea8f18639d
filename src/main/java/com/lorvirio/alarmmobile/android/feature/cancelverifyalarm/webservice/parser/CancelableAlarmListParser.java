/*
 * Builds each CancelableAlarm from the entry's "id" and "cid" attributes alone. The
 * ArrayListParser base picks entries by getListElementName and passes each one to
 * doParseListElement.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of cancelable alarms, one attribute-only element per alarm. The entry name is
 * chosen per list.
 */
public class CancelableAlarmListParser extends ArrayListParser<CancelableAlarm> {

    private final String mListElementName;

    public CancelableAlarmListParser() {
        // Without a given name, entries are elements called "ca".
        this("ca");
    }

    public CancelableAlarmListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected CancelableAlarm doParseListElement(XmlPullParser parser) {
        CancelableAlarm item = new CancelableAlarm();
        // The id is read from "id" here, not from "did" as for controllers and cars. It is given 0
        // as its default, and the customer is given -1.
        item.setId(getInteger(parser, "id", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
