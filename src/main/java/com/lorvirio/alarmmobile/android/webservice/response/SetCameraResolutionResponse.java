package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a set-resolution command. Its arrival is the signal to start streaming; the camera
 * request status is not read.
 */
public class SetCameraResolutionResponse extends BaseCameraResponse
{
}
