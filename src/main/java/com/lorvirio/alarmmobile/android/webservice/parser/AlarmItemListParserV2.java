package com.lorvirio.alarmmobile.android.webservice.parser;

/**
 * Reads the newer alarm list ("arail"), whose items are named "arai". The items carry the same
 * attributes as those of {@link AlarmItemListParser}.
 */
public class AlarmItemListParserV2 extends AlarmItemListParser
{
    @Override
    protected String getListElementName()
    {
        return "arai";
    }
}
