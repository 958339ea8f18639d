/*
 * Builds the list of arming states with valid options, sending each "aswvo" entry to
 * ArmingStateWithValidOptionsParser.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for an arming state with valid options list.
 */
public class ArmingStateWithValidOptionsListParser extends ArrayListParser<ArmingStateWithValidArmingOptions> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getListElementName() {
		return "aswvo";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ArmingStateWithValidArmingOptions doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		// doParse starts on the entry's start tag, whose name matches the item parser's outer-tag
		// name, so that parser reads the entry's arming-state attribute.
		return new ArmingStateWithValidOptionsParser().doParse(parser);
	}

}
