package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The parent of the replies that describe a stream made for a camera (GetLiveVideoStreamResponse).
 */
public class BaseVideoStreamResponse extends BaseResponse {
}
