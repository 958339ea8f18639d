package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of arming states with their invalid option combinations:
 * <pre>
 * &lt;aswiol&gt;
 *   &lt;aswio as="2"&gt;
 *     &lt;iaol&gt;&lt;iao aos="0,2"/&gt;...&lt;/iaol&gt;
 *   &lt;/aswio&gt;
 * &lt;/aswiol&gt;
 * </pre>
 * "as" is the arming state value, "aos" the comma separated option values of one combination.
 */
public class ArmingStateWithInvalidOptionsListParser extends ArrayListParser<ArmingStateWithInvalidArmingOptions> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getListElementName() {
		return "aswio";
	}

	/**
	 * Starts on the "aswio" start tag and ends on its end tag. Every "iao" inside it adds one
	 * combination; other elements are passed over.
	 */
	@Override
	protected ArmingStateWithInvalidArmingOptions doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		ArmingStateWithInvalidArmingOptions response = new ArmingStateWithInvalidArmingOptions();
		response.setArmingState(getInteger(parser, "as", 0));

		Set<InvalidArmingOption> invalidOptions = new HashSet<>();
		final int startingDepth = parser.getDepth();
		int eventType;
		while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
				break;
			}
			if (eventType == XmlPullParser.START_TAG && "iao".equals(parser.getName())) {
				invalidOptions.add(new InvalidArmingOption(parseOptions(parser.getAttributeValue(null, "aos"))));
			}
		}
		response.setInvalidOptions(invalidOptions);

		return response;
	}

	/**
	 * "0,2" gives {BYPASS, SILENT_ARMING}; empty pieces are skipped, a null value gives an empty set.
	 */
	private Set<ArmingOptionEnum> parseOptions(String value) {
		Set<ArmingOptionEnum> options = new HashSet<>();
		if (value != null) {
			for (String piece : value.split(",")) {
				String trimmed = piece.trim();
				if (!trimmed.isEmpty()) {
					options.add(ArmingOptionEnum.fromInt(Integer.parseInt(trimmed)));
				}
			}
		}
		return options;
	}

}
