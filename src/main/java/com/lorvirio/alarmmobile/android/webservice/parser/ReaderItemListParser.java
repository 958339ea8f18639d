/*
 * Maps the attributes of one access-control reader element to a ReaderItem. The element name it
 * answers to is fixed at construction and is "r" unless another name is given.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of access-control readers, one attribute-only element per reader. The entry name is
 * chosen per list.
 */
public class ReaderItemListParser extends ArrayListParser<ReaderItem>
{
    private final String mListElementName;

    public ReaderItemListParser()
    {
        this("r");
    }

    public ReaderItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected ReaderItem doParseListElement(XmlPullParser parser)
    {
        ReaderItem item = new ReaderItem();
        item.setId(getInteger(parser, "did", 0));
        // A missing customer id comes back as -1, unlike the device id and status, which fall back
        // to 0.
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setReaderName(getString(parser, "n", ""));
        item.setReaderStatus(getInteger(parser, "s", 0));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
