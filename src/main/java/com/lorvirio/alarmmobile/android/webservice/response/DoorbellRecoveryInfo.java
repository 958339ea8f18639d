package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * How a doorbell camera that lost its connection can be recovered, as the dashboard reply carries
 * it. Nothing in the app reads its details.
 */
public class DoorbellRecoveryInfo
{
}
