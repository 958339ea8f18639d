package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One card of the user's dashboard layout: the card type (the value of the card's
 * ReorderableCard.getCardTypeEnum()) and whether the user shows it. The list order is the card
 * order.
 */
public class DashboardCardListItem
{
    private int mCardType;

    private boolean mIsVisible = true;

    public int getCardType()
    {
        return mCardType;
    }

    public void setCardType(int cardType)
    {
        mCardType = cardType;
    }

    public boolean isVisible()
    {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible)
    {
        mIsVisible = isVisible;
    }
}
