/*
 * Token-based request that posts the sensors to bypass and the sensors to unbypass, then parses
 * the reply XML into a BypassSensorsResponse through BypassSensorResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request

import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.BypassSensorResponseParser
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.BypassSensorsResponse
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest
import org.xmlpull.v1.XmlPullParser

class BypassSensorsRequest(
		customerId: Int,
		sensorsToBypass: String,
		sensorsToUnbypass: String) :
		BaseTokenRequest<BypassSensorsResponse>(customerId) {

	override fun getAction() = "BypassSensorsResponse"

	init {
		// Both lists are sent exactly as the caller supplies them, so their format is set by the
		// caller.
		setPostData("SensorsToBypassList", sensorsToBypass)
		setPostData("SensorsToUnbypassList", sensorsToUnbypass)
	}

	override fun doParseXml(parser: XmlPullParser): BypassSensorsResponse {
		return BypassSensorResponseParser().parse(parser) as BypassSensorsResponse
	}

}
