package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * An alarm the user may still cancel or verify, known by its id and customer. The cancel or verify
 * command is followed through UberPoll.
 */
public class CancelableAlarm extends UberPollItem {
}
