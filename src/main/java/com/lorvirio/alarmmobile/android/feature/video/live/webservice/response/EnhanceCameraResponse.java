package com.lorvirio.alarmmobile.android.feature.video.live.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCameraResponse;

/**
 * Reply to switching a camera to enhanced mode; camera request status 0 means the camera now
 * streams the enhanced picture.
 */
public class EnhanceCameraResponse extends BaseCameraResponse {
}
