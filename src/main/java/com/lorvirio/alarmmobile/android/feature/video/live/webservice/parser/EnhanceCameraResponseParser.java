package com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseCameraResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "ecr" reply; its camera request status ("crs") is 0 when the camera took the command.
 */
public class EnhanceCameraResponseParser extends BaseCameraResponseParser<EnhanceCameraResponse> {

    @Override
    protected EnhanceCameraResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EnhanceCameraResponse response = new EnhanceCameraResponse();
        parseResponse("ecr", response, parser);
        return response;
    }
}
