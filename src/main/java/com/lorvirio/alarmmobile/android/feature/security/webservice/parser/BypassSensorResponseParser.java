package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.BypassSensorsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for responses of type {@link BypassSensorsResponse}: the root element "bsr" with the base
 * attributes only.
 */
public class BypassSensorResponseParser extends BaseResponseParser<BypassSensorsResponse> {

	@Override
	protected BypassSensorsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		BypassSensorsResponse response = new BypassSensorsResponse();
		parseResponse("bsr", response, parser);
		return response;
	}
}
