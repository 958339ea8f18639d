package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to a bypass sensors command. It only tells that the command was accepted; the sensors'
 * bypass state arrives through UberPoll.
 */
public class BypassSensorsResponse extends BaseCommandResponse {
}
