package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.EnableDisableRecordingScheduleResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.EnableDisableRecordingScheduleResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a recording schedule on or off. A motion-triggered schedule (type 0) names the camera it
 * belongs to by MAC address and channel; other schedules send an empty MAC address and channel -1.
 */
public class EnableDisableRecordingScheduleRequest extends BaseTokenRequest<EnableDisableRecordingScheduleResponse>
{
    public EnableDisableRecordingScheduleRequest(int customerId, int scheduleId, int channel, int scheduleType, boolean enable, String macAddress)
    {
        super(customerId);

        setPostData("ScheduleId", Integer.toString(scheduleId));
        setPostData("Channel", Integer.toString(channel));
        setPostData("ScheduleType", Integer.toString(scheduleType));
        setPostData("Enable", Boolean.toString(enable));
        setPostData("MacAddress", macAddress);
    }

    @Override
    protected String getAction()
    {
        return "EnableDisableRecordingSchedule";
    }

    @Override
    protected EnableDisableRecordingScheduleResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new EnableDisableRecordingScheduleResponseParser().parse(xpp);
    }
}
