/*
 * Supplies the two pieces the central-station base parser asks for: a fresh response object and
 * the root name.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeContactResponse;

/**
 * Reads the reply of SetCSVerbalPasscodeContact, root "scsvpcr".
 */
public class SetCSVerbalPasscodeContactResponseParser extends BaseCentralStationResponseParser<SetCSVerbalPasscodeContactResponse>
{
    @Override
    protected SetCSVerbalPasscodeContactResponse newResponse()
    {
        return new SetCSVerbalPasscodeContactResponse();
    }

    @Override
    protected String getRootName()
    {
        // The customer reply's parser returns this same root name, so the root alone does not tell
        // the two replies apart.
        return "scsvpcr";
    }
}
