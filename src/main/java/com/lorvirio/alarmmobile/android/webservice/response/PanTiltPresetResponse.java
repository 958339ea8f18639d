package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a move-to-preset command; the camera request status tells whether the camera took it.
 */
public class PanTiltPresetResponse extends BaseCameraResponse
{
}
