package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

/**
 * The requests of the live video screens. The tag names the screen (its presenter's tag), which
 * gets the replies to its own requests only.
 */
public interface MultipleLiveVideoClient extends AlarmClient
{
    /**
     * @param tokenExpired whether the list is asked for again because a camera session token ran
     *                     out (the request is the same)
     */
    void doCameraListRequest(int customerId, String tag, boolean tokenExpired);

    void doGetSeasonalOverlayDataRequest(int customerId, String macAddress, int deviceId, String tag);

    void doPanTiltPresetRequest(int customerId, String macAddress, PanTiltPreset preset, String tag);

    void doRecordNowRequest(int customerId, String macAddress);

    void doCenterCameraRequest(int customerId, String macAddress, int xPercent, int yPercent);

    void doCameraResolutionRequest(SetCameraResolutionRequest cameraResolutionRequest);

    void doEnhanceCameraRequest(int customerId, String macAddress, int deviceId, FloatTriplet enhancedModeParams, String tag);

    void doUnenhanceCameraRequest(int customerId, String macAddress, int deviceId, String tag);
}
