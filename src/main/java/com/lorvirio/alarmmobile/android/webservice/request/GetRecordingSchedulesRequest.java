/*
 * Fetches the recording schedules. The constructor adds no fields, so the form holds only what the
 * processor sets, such as SessionToken, before it posts to baseUrl + "/GetRecordingSchedules".
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetRecordingSchedulesResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's video recording schedules. It carries only the token fields.
 */
public class GetRecordingSchedulesRequest extends BaseTokenRequest<GetRecordingSchedulesResponse>
{
    public GetRecordingSchedulesRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "GetRecordingSchedules";
    }

    @Override
    protected GetRecordingSchedulesResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each reply. It reads from the pull parser that parseResponse
        // fed with the body as UTF-8.
        return new GetRecordingSchedulesResponseParser().parse(xpp);
    }
}
