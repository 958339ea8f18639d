package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of locks. Each entry is one element whose attributes hold the lock; the entry name
 * is chosen per list, so the lock list and the UberPoll lock lists share this parser.
 */
public class LockItemListParser extends ArrayListParser<LockItem>
{
    private final String mListElementName;

    public LockItemListParser()
    {
        this("l");
    }

    public LockItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    /**
     * A lock without "ise" counts as securely enrolled, so a missing flag does not show it as in
     * malfunction.
     */
    @Override
    protected LockItem doParseListElement(XmlPullParser parser)
    {
        LockItem item = new LockItem();
        item.setId(getInteger(parser, "did", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setLockName(getString(parser, "n", ""));
        item.setLockStatus(getInteger(parser, "s", 0));
        item.setSupportsRemoteLocking(getBoolean(parser, "srl", false));
        item.setSupportsLatchControl(getBoolean(parser, "slc", false));
        item.setIsSecurelyEnrolled(getBoolean(parser, "ise", true));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
