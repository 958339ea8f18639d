package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of panic buttons: {@code <pi d pc pt/>} (label, panic class id, PanicTypeEnum value).
 * The entry name is chosen per list.
 */
public class PanicItemListParser extends ArrayListParser<PanicItem>
{
    private final String mListElementName;

    public PanicItemListParser()
    {
        this("pi");
    }

    public PanicItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected PanicItem doParseListElement(XmlPullParser parser)
    {
        PanicItem item = new PanicItem();
        item.setPanicDescription(getString(parser, "d", ""));
        item.setPanicClassId(getInteger(parser, "pc", 0));
        item.setPanicTypeId(getInteger(parser, "pt", 0));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
