package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetBillingSummary: root "gbsr" with the next payment "npa" due "npdd", the
 * amount past due "apd" since "pdd", the whole balance "tab" due "dd" (amounts as decimal text,
 * dates GMT), the currency code "cc" and whether a payment method is saved "hspm".
 */
public class GetBillingSummaryResponseParser extends BaseResponseParser<GetBillingSummaryResponse>
{
    @Override
    protected GetBillingSummaryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetBillingSummaryResponse response = new GetBillingSummaryResponse();
        parseResponse("gbsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetBillingSummaryResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setNextPaymentAmount(getString(parser, "npa", ""));
        response.setNextPaymentDueDate(getString(parser, "npdd", ""));
        response.setAmountPastDue(getString(parser, "apd", ""));
        response.setPastDueDate(getString(parser, "pdd", ""));
        response.setTotalAccountBalance(getString(parser, "tab", ""));
        response.setDueDate(getString(parser, "dd", ""));
        response.setCurrencyCode(getString(parser, "cc", ""));
        response.setHasSavedPaymentMethod(getBoolean(parser, "hspm", false));
    }
}
