/*
 * Reads one arming state with its valid options. It walks tags from the current position, takes
 * the arming state from the "aswvo" start tag and the options from an "aowsl" child, and stops on
 * the end tag at the starting depth.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for an ArmingStateWithValidArmingOptions.
 */
public class ArmingStateWithValidOptionsParser extends BaseParser<ArmingStateWithValidArmingOptions> {

	/**
	 * Reads the arming state attribute of the outer tag.
	 */
	protected void parseAttributes(ArmingStateWithValidArmingOptions response, XmlPullParser parser) throws IOException, XmlPullParserException {

		response.setArmingState(Integer.parseInt(parser.getAttributeValue(null, "as")));

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ArmingStateWithValidArmingOptions doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		ArmingStateWithValidArmingOptions response = new ArmingStateWithValidArmingOptions();

		int startingDepth = parser.getDepth();
		while (true) {

			if (parser.getEventType() == XmlPullParser.START_TAG) {

				String name = parser.getName();

				// The loop checks the current event before calling nextTag, so when it starts on
				// the entry's own start tag, this branch reads that tag's attributes first.
				if (name.equals(getListElementName())) {

					parseAttributes(response, parser);

				} else {

					switch (name) {

					case "aowsl":
						response.setArmingOptionsWithState(new ArmingOptionsWithStateListParser().parse(parser));
						break;

					}
				}

			} else if (parser.getEventType() == XmlPullParser.END_TAG) {

				// In XmlPullParser an end tag has the same depth as its start tag, so this matches
				// only the closing tag of the element the loop began on; nested end tags are
				// deeper.
				if (parser.getDepth() == startingDepth) {
					break;
				}

			}

			parser.nextTag();
		}

		return response;
	}

	/**
	 * @return The name of the outer tag.
	 */
	private String getListElementName() {
		return "aswvo";
	}

}
