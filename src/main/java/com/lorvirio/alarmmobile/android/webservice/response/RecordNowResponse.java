package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a record-now command; the camera request status tells whether the camera took it.
 */
public class RecordNowResponse extends BaseCameraResponse
{
}
