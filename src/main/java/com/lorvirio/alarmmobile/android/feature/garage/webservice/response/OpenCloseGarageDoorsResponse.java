package com.lorvirio.alarmmobile.android.feature.garage.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to an open or close command; the doors' new states arrive through UberPoll.
 */
public class OpenCloseGarageDoorsResponse extends BaseCommandResponse {
}
