/*
 * Turns the XML reply to an arming command for partitions into a
 * SendArmingCommandForPartitionsResponse, which holds nothing beyond what its base response
 * carries.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for responses of type {@link SendArmingCommandForPartitionsResponse}: the root element
 * "sacfpr" with the base attributes only.
 */
public class SendArmingCommandForPartitionsResponseParser extends BaseResponseParser<SendArmingCommandForPartitionsResponse> {

	@Override
	protected SendArmingCommandForPartitionsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		// A fresh response is filled on every call and the parser has no fields, so one instance
		// keeps no state between replies.
		SendArmingCommandForPartitionsResponse response = new SendArmingCommandForPartitionsResponse();
		parseResponse("sacfpr", response, parser);
		return response;
	}
}
