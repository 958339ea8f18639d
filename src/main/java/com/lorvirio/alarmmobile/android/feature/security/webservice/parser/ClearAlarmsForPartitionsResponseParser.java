/*
 * Turns the XML reply to a clear alarms command into a ClearAlarmsForPartitionsResponse;
 * ClearAlarmsForPartitionsRequest builds a new one of these parsers for each reply it reads.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for responses of type {@link ClearAlarmsForPartitionsResponse}: the root element "cafpr"
 * with the base attributes only.
 */
public class ClearAlarmsForPartitionsResponseParser extends BaseResponseParser<ClearAlarmsForPartitionsResponse> {

	@Override
	protected ClearAlarmsForPartitionsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		ClearAlarmsForPartitionsResponse response = new ClearAlarmsForPartitionsResponse();
		// Nothing else is read because the response class declares no fields beyond those of its
		// base.
		parseResponse("cafpr", response, parser);
		return response;
	}
}
