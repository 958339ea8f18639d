package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Reply to a reported geofence crossing. A valid token status means the service knew the device
 * and its geofence password; an invalid one means it did not. Nothing else comes back.
 */
public class FenceCrossedResponse extends BaseResponse {
}
