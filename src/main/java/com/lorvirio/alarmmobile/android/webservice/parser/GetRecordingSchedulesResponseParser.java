package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListCameraItem;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "grsr" reply: the schedules ("rl" of "r": id, description "d", time frame text "tf",
 * type "t", exception "ie", enabled "e"), each with its cameras ("c": description "cd", MAC
 * address "ma", channel "ch").
 */
public class GetRecordingSchedulesResponseParser extends BaseResponseParser<GetRecordingSchedulesResponse>
{
    @Override
    protected GetRecordingSchedulesResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetRecordingSchedulesResponse response = new GetRecordingSchedulesResponse();
        parseResponse("grsr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetRecordingSchedulesResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("rl".equals(name))
        {
            response.setRecordingsList(new RecordingsListItemListParser().parse(parser));
        }
    }

    private static class RecordingsListItemListParser extends ArrayListParser<RecordingsListItem>
    {
        @Override
        protected RecordingsListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
        {
            RecordingsListItem item = new RecordingsListItem();
            item.setScheduleId(getInteger(parser, "id", -1));
            item.setRecordingDescription(getString(parser, "d", ""));
            item.setTimeframe(getString(parser, "tf", ""));
            item.setType(getInteger(parser, "t", 0));
            item.setIsException(getBoolean(parser, "ie", false));
            item.setEnabled(getBoolean(parser, "e", false));
            // The cameras are the schedule's own children, so the camera list parser starts on
            // the schedule's start tag and ends on its end tag.
            item.setCameraList(new RecordingsListCameraItemListParser().parse(parser));
            return item;
        }

        @Override
        protected String getListElementName()
        {
            return "r";
        }
    }

    private static class RecordingsListCameraItemListParser extends ArrayListParser<RecordingsListCameraItem>
    {
        @Override
        protected RecordingsListCameraItem doParseListElement(XmlPullParser parser)
        {
            RecordingsListCameraItem camera = new RecordingsListCameraItem();
            camera.setCameraDescription(getString(parser, "cd", ""));
            camera.setMacAddress(getString(parser, "ma", ""));
            camera.setChannel(getInteger(parser, "ch", -1));
            return camera;
        }

        @Override
        protected String getListElementName()
        {
            return "c";
        }
    }
}
