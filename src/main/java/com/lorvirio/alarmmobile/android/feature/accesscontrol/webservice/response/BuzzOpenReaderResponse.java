package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to a buzz-open command; its completion arrives through UberPoll.
 */
public class BuzzOpenReaderResponse extends BaseCommandResponse {
}
