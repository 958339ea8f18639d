package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A controller whose existence check (the initialization after it was added) got no answer in
 * time. Its id is that of the controller.
 */
public class TimedOutExistenceCheckPollingResponse extends UberPollItem
{
}
