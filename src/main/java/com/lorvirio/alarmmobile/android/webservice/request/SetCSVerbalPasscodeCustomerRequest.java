/*
 * Posts one passcode under the SetCSVerbalPasscodeCustomer action and reads the reply with its own
 * parser; unlike the contact variant it names no contact, and only the customer id given to the
 * base class goes with it.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetCSVerbalPasscodeCustomerResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeCustomerResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gives the customer a new verbal passcode at the central station.
 */
public class SetCSVerbalPasscodeCustomerRequest extends BaseTokenRequest<SetCSVerbalPasscodeCustomerResponse>
{
    public SetCSVerbalPasscodeCustomerRequest(int customerId, String passcode)
    {
        super(customerId);

        // The passcode is posted as passed in: no trimming, length or format check happens here,
        // so callers that need checks make them before construction.
        setPostData("Passcode", passcode);
    }

    @Override
    protected String getAction()
    {
        return "SetCSVerbalPasscodeCustomer";
    }

    @Override
    protected SetCSVerbalPasscodeCustomerResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetCSVerbalPasscodeCustomerResponseParser().parse(xpp);
    }
}
