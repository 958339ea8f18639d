/*
 * Reads reminder entries into SystemReminderItem objects, filling each field from one attribute
 * with the given fallback. The entry tag name is fixed per instance, so one class serves lists
 * whose entries use different tag names.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of system reminders, one attribute-only element per reminder. The entry name is
 * chosen per list.
 */
public class SystemReminderItemListParser extends ArrayListParser<SystemReminderItem> {

    private final String mListElementName;

    public SystemReminderItemListParser() {
        // Without a name, entries are read from "sr" elements.
        this("sr");
    }

    public SystemReminderItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected SystemReminderItem doParseListElement(XmlPullParser parser) {
        SystemReminderItem item = new SystemReminderItem();
        item.setId(getInteger(parser, "id", 0));
        // The customer id falls back to -1, while the reminder id falls back to 0.
        item.setCustomerId(getInteger(parser, "cid", -1));
        // The texts fall back to empty strings, the same values the item's fields start with.
        item.setConfirmationHeaderText(getString(parser, "cht", ""));
        item.setConfirmationBodyText(getString(parser, "cbt", ""));
        item.setConfirmationButtonText(getString(parser, "cbnt", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
