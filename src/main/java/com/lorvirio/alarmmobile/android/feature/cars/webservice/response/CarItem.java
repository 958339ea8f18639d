package com.lorvirio.alarmmobile.android.feature.cars.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * A connected car, known by its device id and customer. Locate commands on it are followed through
 * UberPoll.
 */
public class CarItem extends UberPollItem {
}
