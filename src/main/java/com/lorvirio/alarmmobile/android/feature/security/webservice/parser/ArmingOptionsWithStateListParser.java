/*
 * Turns a list of arming options with state into ArmingOptionWithState objects: the base list
 * parser finds each "aows" element and hands it to a new ArmingOptionWithStateItemParser through
 * its parse method.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionWithState;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of arming options with state.
 */
public class ArmingOptionsWithStateListParser extends ArrayListParser<ArmingOptionWithState> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getListElementName() {
		return "aows";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ArmingOptionWithState doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		return new ArmingOptionWithStateItemParser().parse(parser);
	}

}
