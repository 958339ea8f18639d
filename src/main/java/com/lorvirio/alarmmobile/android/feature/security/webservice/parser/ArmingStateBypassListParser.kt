/*
 * Parses a list of ArmingStateBypass items, treating each "asb" element as one entry and handing
 * it to a new ArmingStateBypassParser.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateBypass
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser
import org.xmlpull.v1.XmlPullParser

class ArmingStateBypassListParser : ArrayListParser<ArmingStateBypass>() {

	override fun getListElementName() = "asb"

	override fun doParseListElement(parser: XmlPullParser) =
			ArmingStateBypassParser().parse(parser) as ArmingStateBypass
}
