/*
 * Turns each entry of a controller list into an IrrigationControllerItem that holds only its
 * device and customer ids. The entry element name is fixed at construction and returned by
 * getListElementName. The no-argument constructor uses "ic".
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.IrrigationControllerItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of irrigation controllers, one attribute-only element per controller. The entry
 * name is chosen per list.
 */
public class IrrigationControllerItemListParser extends ArrayListParser<IrrigationControllerItem>
{
    private final String mListElementName;

    public IrrigationControllerItemListParser()
    {
        this("ic");
    }

    public IrrigationControllerItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected IrrigationControllerItem doParseListElement(XmlPullParser parser)
    {
        IrrigationControllerItem item = new IrrigationControllerItem();
        // The defaults differ: a missing "did" gives 0, but a missing "cid" gives -1.
        item.setId(getInteger(parser, "did", 0));
        item.setCustomerId(getInteger(parser, "cid", -1));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
