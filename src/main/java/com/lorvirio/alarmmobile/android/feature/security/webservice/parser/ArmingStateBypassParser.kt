/*
 * Reads one ArmingStateBypass from the current element's attributes: the arming state from "as"
 * and the bypass flag from "isb".
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateBypass
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser
import org.xmlpull.v1.XmlPullParser

class ArmingStateBypassParser : BaseParser<ArmingStateBypass>() {

	override fun doParse(parser: XmlPullParser): ArmingStateBypass {
		// The defaults passed are 0 for the state code and false for the flag.
		return ArmingStateBypass(ArmingStateEnum.fromInt(getInteger(parser, "as", 0)),
				getBoolean(parser, "isb", false))
	}
}
