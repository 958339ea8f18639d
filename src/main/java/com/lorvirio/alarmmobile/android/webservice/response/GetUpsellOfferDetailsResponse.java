package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.EventMessageItem;

/**
 * The upsell offer the dashboard named, as the upsell card shows it.
 */
public class GetUpsellOfferDetailsResponse extends BaseResponse
{
    private EventMessageItem mUpsellOfferItem;

    /**
     * @return the offer, or null when the reply held none (the offer is gone)
     */
    public EventMessageItem getUpsellOfferItem()
    {
        return mUpsellOfferItem;
    }

    public void setUpsellOfferItem(EventMessageItem upsellOfferItem)
    {
        mUpsellOfferItem = upsellOfferItem;
    }
}
