/*
 * Reads the recording-schedule reply: the base locates "edrsr" and reads the token status, then
 * this parser adds the success flag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EnableDisableRecordingScheduleResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "edrsr" reply: whether the schedule was turned on or off ("s").
 */
public class EnableDisableRecordingScheduleResponseParser extends BaseResponseParser<EnableDisableRecordingScheduleResponse>
{
    @Override
    protected EnableDisableRecordingScheduleResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        EnableDisableRecordingScheduleResponse response = new EnableDisableRecordingScheduleResponse();
        // Children of "edrsr" are skipped, since parseInnerNode keeps the base no-op; a missing
        // root throws.
        parseResponse("edrsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(EnableDisableRecordingScheduleResponse response, XmlPullParser parser)
    {
        // Keeps the base token status read.
        super.parseAttributes(response, parser);

        // An absent "s" reads as false.
        response.setSuccess(getBoolean(parser, "s", false));
    }
}
