package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * An audio controller, known by its device id and customer. Its commands (sources, zones, volume,
 * favorites) are followed through UberPoll.
 */
public class AudioControllerItem extends UberPollItem {
}
