package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Reply to a clear alarms command. It only tells that the command was accepted; the cleared
 * partitions arrive through UberPoll.
 */
public class ClearAlarmsForPartitionsResponse extends BaseCommandResponse {
}
