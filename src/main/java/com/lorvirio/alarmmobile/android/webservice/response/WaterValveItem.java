package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A water valve, known by its device id and customer. Open and close commands on it are followed
 * through UberPoll.
 */
public class WaterValveItem extends UberPollItem
{
}
