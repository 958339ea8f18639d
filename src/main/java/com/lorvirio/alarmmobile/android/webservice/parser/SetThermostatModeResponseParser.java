/*
 * Creates an empty SetThermostatModeResponse and hands it, with root "stmr", to the inherited
 * parseResponse. No attributes beyond the inherited ones are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SetThermostatModeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <stmr ts="0"/>}; only the token status is carried.
 */
public class SetThermostatModeResponseParser extends BaseResponseParser<SetThermostatModeResponse>
{
    @Override
    protected SetThermostatModeResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SetThermostatModeResponse response = new SetThermostatModeResponse();
        // The name must match the reply's outer element.
        parseResponse("stmr", response, parser);
        return response;
    }
}
