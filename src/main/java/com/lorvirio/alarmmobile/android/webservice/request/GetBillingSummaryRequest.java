package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetBillingSummaryResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's billing summary: what is due next, what is past due and the balance.
 */
public class GetBillingSummaryRequest extends BaseTokenRequest<GetBillingSummaryResponse>
{
    public GetBillingSummaryRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "GetBillingSummary";
    }

    @Override
    protected GetBillingSummaryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetBillingSummaryResponseParser().parse(xpp);
    }
}
