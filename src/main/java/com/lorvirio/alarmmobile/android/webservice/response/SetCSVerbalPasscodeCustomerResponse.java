package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a new verbal passcode for the customer.
 */
public class SetCSVerbalPasscodeCustomerResponse extends BaseCentralStationResponse
{
}
