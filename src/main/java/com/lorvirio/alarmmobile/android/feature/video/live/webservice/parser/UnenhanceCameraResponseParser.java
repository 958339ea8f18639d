package com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseCameraResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "ucr" reply; its camera request status ("crs") is 0 when the camera took the command.
 */
public class UnenhanceCameraResponseParser extends BaseCameraResponseParser<UnenhanceCameraResponse> {

    @Override
    protected UnenhanceCameraResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        UnenhanceCameraResponse response = new UnenhanceCameraResponse();
        parseResponse("ucr", response, parser);
        return response;
    }
}
