package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeCustomerResponse;

/**
 * Reads the reply of SetCSVerbalPasscodeCustomer, root "scsvpcr" (the initials match those of
 * the contact reply).
 */
public class SetCSVerbalPasscodeCustomerResponseParser extends BaseCentralStationResponseParser<SetCSVerbalPasscodeCustomerResponse>
{
    @Override
    protected SetCSVerbalPasscodeCustomerResponse newResponse()
    {
        return new SetCSVerbalPasscodeCustomerResponse();
    }

    @Override
    protected String getRootName()
    {
        return "scsvpcr";
    }
}
