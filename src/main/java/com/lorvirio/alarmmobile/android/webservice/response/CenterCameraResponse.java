package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a command that turns a pan/tilt camera towards a point of its picture; the camera
 * request status tells whether the camera took it.
 */
public class CenterCameraResponse extends BaseCameraResponse
{
}
