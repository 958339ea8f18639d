/*
 * Creates an empty SetDashboardCardSettingsResponse and hands it to the inherited parseResponse
 * with root "sdcsr". No extra attributes are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SetDashboardCardSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of SetDashboardCardSettings: root "sdcsr" with only the token status.
 */
public class SetDashboardCardSettingsResponseParser extends BaseResponseParser<SetDashboardCardSettingsResponse>
{
    @Override
    protected SetDashboardCardSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SetDashboardCardSettingsResponse response = new SetDashboardCardSettingsResponse();
        // If the root name passed here differs from the reply's outer element, the response is not
        // filled from it.
        parseResponse("sdcsr", response, parser);
        return response;
    }
}
