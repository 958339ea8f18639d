/*
 * Parses a security system list response whose root element is "sslr". The base class reads the
 * common attributes and walks the children. This class adds the panel-type attribute and sends the
 * arming-state, sensor-status and trouble lists to their own parsers.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser.TroubleItemListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.SensorStatusItemListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for responses of type {@link GetSecuritySystemListResponse}.
 */
public class SecuritySystemListResponseParser extends BaseResponseParser<GetSecuritySystemListResponse> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GetSecuritySystemListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		GetSecuritySystemListResponse response = new GetSecuritySystemListResponse();
		parseResponse("sslr", response, parser);
		return response;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseAttributes(GetSecuritySystemListResponse osr, XmlPullParser xpp) {
		super.parseAttributes(osr, xpp);
		// Panel type is read after the base attributes; a missing "pt" attribute makes
		// Integer.parseInt throw NumberFormatException.
		osr.setPanelType(Integer.parseInt(xpp.getAttributeValue(null, "pt")));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseInnerNode(String nodeName, GetSecuritySystemListResponse journalSearchResponse, XmlPullParser xpp) throws IOException, XmlPullParserException {
		switch (nodeName) {
		case "asl":
			// The default constructor expects each entry in this list as an "asi" element.
			journalSearchResponse.setArmingStateItems(new ArmingStateItemListParser().parse(xpp));
			break;
		case "ocbsl":
			journalSearchResponse.setSensorStatusItems(new SensorStatusItemListParser().parse(xpp));
			break;
		case "til":
			journalSearchResponse.setTroubleItems(new TroubleItemListParser().parse(xpp));
			break;
		default:
			// Child names this class does not handle go to the base parser's handling.
			super.parseInnerNode(nodeName, journalSearchResponse, xpp);
			break;
		}
	}
}
