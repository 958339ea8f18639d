package com.lorvirio.alarmmobile.android.feature.video.live.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCameraResponse;

/**
 * Reply to switching a camera back from enhanced mode; camera request status 0 means the camera
 * streams its whole picture again.
 */
public class UnenhanceCameraResponse extends BaseCameraResponse {
}
