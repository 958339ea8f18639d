package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a saved dashboard card order. A valid reply means the service keeps the order; it
 * carries nothing else.
 */
public class SetDashboardCardSettingsResponse extends BaseResponse
{
}
