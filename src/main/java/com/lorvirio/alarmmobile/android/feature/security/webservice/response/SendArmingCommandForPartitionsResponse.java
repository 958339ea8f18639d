package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to an arming command. It only tells that the command was accepted; the new arming state
 * arrives through UberPoll.
 */
public class SendArmingCommandForPartitionsResponse extends BaseCommandResponse {
}
