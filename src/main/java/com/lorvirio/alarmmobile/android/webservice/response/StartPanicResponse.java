package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a panic command; it only tells that the panic was accepted.
 */
public class StartPanicResponse extends BaseCommandResponse
{
}
