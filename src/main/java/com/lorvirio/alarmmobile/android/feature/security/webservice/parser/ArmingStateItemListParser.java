/*
 * Parses each arming-state entry of a list. Attributes give the partition, customer, device,
 * partition name and arming state. Child elements fill the entry's valid and invalid option lists,
 * alarm items and bypass list through separate sub-parsers. The per-entry element name is "asi"
 * unless the caller supplies another.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.webservice.parser.AlarmItemListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.AlarmItemListParserV2;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a list of arming state items.
 */
public class ArmingStateItemListParser extends ArrayListParser<ArmingStateItem> {

	private String mListElementName;

	/**
	 * Default constructor.
	 */
	public ArmingStateItemListParser() {
		this.mListElementName = "asi";
	}

	/**
	 * Constructor.
	 * @param listElementName The element name to use for each entry in the list.
	 */
	public ArmingStateItemListParser(String listElementName) {
		this.mListElementName = listElementName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ArmingStateItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		ArmingStateItem response = new ArmingStateItem();

		// Each numeric attribute goes through Integer.parseInt, so a missing attribute (null) or a
		// non-numeric value throws NumberFormatException and stops the parse.
		response.setId(Integer.parseInt(parser.getAttributeValue(null, "p")));
		response.setCustomerId(Integer.parseInt(parser.getAttributeValue(null, "cid")));
		response.setDeviceId(Integer.parseInt(parser.getAttributeValue(null, "did")));
		response.setPartitionName(parser.getAttributeValue(null, "pn"));
		response.setArmingState(ArmingStateEnum.fromInt(Integer.parseInt(parser.getAttributeValue(null, "as"))));

		final int startingDepth = parser.getDepth();
		// Reads tags until the end tag at the entry's own depth; start tags with names not listed
		// below are passed over, and the walk goes on into their children.
		while (parser.nextTag() != XmlPullParser.END_TAG || startingDepth != parser.getDepth()) {

			if (parser.getEventType() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("aswvol")) {

					// Each sub-parser gets the parser while it is positioned on its own list's
					// start tag.
					response.setArmingStatesWithValidOptions(new ArmingStateWithValidOptionsListParser().parse(parser));

				} else if (parser.getName().equals("aswiol")) {

					response.setArmingStatesWithInvalidOptions(new ArmingStateWithInvalidOptionsListParser().parse(parser));

				} else if (parser.getName().equals("ail")) {

					response.setAlarmItems(new AlarmItemListParser().parse(parser));

				} else if (parser.getName().equals("asbl")) {

					response.setArmingStateBypassList(new ArmingStateBypassListParser().parse(parser));

				} else if (parser.getName().equals("arail")) {

					// Both "ail" and "arail" set the alarm items, so if an entry has both, the one
					// that appears later wins.
					response.setAlarmItems(new AlarmItemListParserV2().parse(parser));

				}
			}
		}

		return response;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getListElementName() {
		return mListElementName;
	}

}
