/*
 * Builds an ArmingOptionWithState from the current XML element's attributes: doParse creates an
 * empty object, then parseAttributes fills in its arming option and selected flag.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionWithState
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser
import org.xmlpull.v1.XmlPullParser

class ArmingOptionWithStateItemParser : BaseParser<ArmingOptionWithState>() {

	override fun doParse(parser: XmlPullParser): ArmingOptionWithState {
		val response = ArmingOptionWithState()
		parseAttributes(response, parser)
		return response
	}

	protected fun parseAttributes(response: ArmingOptionWithState?, parser: XmlPullParser) {
		// If "ao" is absent, BYPASS's value is passed as the default, and "is" defaults to false.
		response?.armingOptionEnum = ArmingOptionEnum.fromInt(getInteger(parser, "ao", ArmingOptionEnum.BYPASS.value))
		response?.isSelected = getBoolean(parser, "is", false)
	}
}
