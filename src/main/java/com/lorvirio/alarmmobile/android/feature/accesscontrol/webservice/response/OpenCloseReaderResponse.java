package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to a lock or unlock command on readers; their new states arrive through UberPoll.
 */
public class OpenCloseReaderResponse extends BaseCommandResponse {
}
