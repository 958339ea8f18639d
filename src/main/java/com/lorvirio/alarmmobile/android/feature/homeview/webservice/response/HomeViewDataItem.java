package com.lorvirio.alarmmobile.android.feature.homeview.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * A device whose data on the home view changed since the last poll, known by its device id and
 * customer.
 */
public class HomeViewDataItem extends UberPollItem {
}
