package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a new verbal passcode for one central-station contact.
 */
public class SetCSVerbalPasscodeContactResponse extends BaseCentralStationResponse
{
}
