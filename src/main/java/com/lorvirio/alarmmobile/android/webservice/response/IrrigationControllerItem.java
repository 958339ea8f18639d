package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * An irrigation controller, known by its device id and customer. Its commands (on/off, rain delay,
 * watering, zones, schedules) are followed through UberPoll.
 */
public class IrrigationControllerItem extends UberPollItem
{
}
