package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the dashboard layout, one element per card in card order: {@code <dc ct v/>} (card type, shown).
 * The entry name is chosen per list.
 */
public class DashboardCardListItemListParser extends ArrayListParser<DashboardCardListItem>
{
    private final String mListElementName;

    public DashboardCardListItemListParser()
    {
        this("dc");
    }

    public DashboardCardListItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected DashboardCardListItem doParseListElement(XmlPullParser parser)
    {
        DashboardCardListItem item = new DashboardCardListItem();
        item.setCardType(getInteger(parser, "ct", 0));
        item.setVisible(getBoolean(parser, "v", true));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
