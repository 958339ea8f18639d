package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a command whose outcome arrives later through UberPoll.
 */
public class BaseCommandResponse extends BaseResponse
{
}
